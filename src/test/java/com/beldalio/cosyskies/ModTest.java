/*
 * Checks what the mod registers and keeps: the creative tab's items, icon and translations, the
 * plane tooltips, an airport sign's name across save and load, and the clearing of Airports when
 * the server stops. Each test gets a new TestWorld through the field initializer, because JUnit
 * makes a new instance of the class for each test method.
 */
package com.beldalio.cosyskies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;
import start.Start;

public class ModTest {
    private final TestWorld w = new TestWorld();

    @Test
    public void everyBlockAndPlaneHasATranslatedItemInTheCreativeTab() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(CosySkies.id("skies"));
        List<Item> shown = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
        // The tab must show exactly the items in CosySkies.TAB, in the same order.
        assertEquals(CosySkies.TAB, shown);
        assertEquals(CosySkies.planeItem(PlaneType.LIGHT_PLANE, PlaneColour.SKY_BLUE), tab.getIconItem().getItem());
        for (PlaneType t : PlaneType.values())
            for (PlaneColour c : PlaneColour.values()) assertTrue(shown.contains(CosySkies.planeItem(t, c)));
        for (Block b : new Block[] {CosySkies.RUNWAY, CosySkies.HANGAR_DOOR, CosySkies.FUEL_PUMP, CosySkies.TOWER_CAB})
            assertTrue(shown.contains(b.asItem()));
        // The description id is also the failure message, so a missing translation names its key.
        for (Item i : shown) assertTrue(i.getDescriptionId(), Language.TABLE.containsKey(i.getDescriptionId()));
    }

    @Test
    public void aPlaneItemsTooltipNamesWhereItFlies() {
        for (PlaneType t : PlaneType.values()) {
            List<Component> lines = new ArrayList<>();
            Item item = CosySkies.planeItem(t, PlaneColour.PEARL_WHITE);
            item.appendHoverText(new ItemStack(item), Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, lines::add, TooltipFlag.NORMAL);
            // Each plane type gives exactly two tooltip lines: the key for its own type, then the
            // shared controls key.
            assertEquals(List.of("tooltip.cosyskies." + t.id(), "tooltip.cosyskies.controls"), lines.stream().map(Component::getKey).toList());
        }
    }

    @Test
    public void aSavedSignKeepsItsNameAndStoppingTheServerForgetsTheAirports() {
        BlockPos pos = new BlockPos(5, 63, 5);
        Start.place(w.player, CosySkies.AIRPORT_SIGN, pos);
        var sign = (AirportSignBlockEntity) w.level.getBlockEntity(pos);
        // The name the sign gets on placement, before anyone names it.
        String stock = sign.name();
        // A null player leaves only the world-bounds check to the guard.
        AirportSignBlock.name(w.level, pos, sign, "Cosy Field", null);

        var loaded = new AirportSignBlockEntity(pos, sign.getBlockState());
        // Saving into a new entity at the same position and loading it back keeps the custom name.
        loaded.loadCustomOnly(sign.saveCustomOnly(null));
        assertEquals("Cosy Field", loaded.name());
        // A sign saved with an empty name loads back with the name it had at placement.
        sign.setName("");
        var unnamed = new AirportSignBlockEntity(pos, sign.getBlockState());
        unnamed.loadCustomOnly(sign.saveCustomOnly(null));
        assertEquals(stock, unnamed.name());

        // Airports reports that same placement name too, and a radius of 0 still finds the sign at
        // its own position.
        assertEquals(stock, Airports.nameNear(w.level, pos, 0));
        // Firing the server-stopped event empties Airports, so even a range of 32 finds nothing.
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(new MinecraftServer());
        assertNull(Airports.nameNear(w.level, pos, 32));
    }
}
