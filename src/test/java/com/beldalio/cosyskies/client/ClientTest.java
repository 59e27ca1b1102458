package com.beldalio.cosyskies.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import com.beldalio.cosyskies.CosySkies;
import com.beldalio.cosyskies.PlaneEntity;
import com.beldalio.cosyskies.PlaneType;
import com.beldalio.cosyskies.TestWorld;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.core.registries.BuiltInClientRegistries;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import start.Start;

public class ClientTest {
    private TestWorld w;

    @Before
    public void setUp() {
        w = new TestWorld();
        Minecraft.getInstance().player = w.player;
    }

    @After
    public void tearDown() {
        Minecraft.getInstance().player = null;
    }

    private static List<String> hud() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(Minecraft.getInstance());
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(427, 240);
        HudElementRegistry.extractAll(g);
        return g.drawn.stream().filter(s -> s.startsWith("text")).toList();
    }

    private static boolean shows(List<String> drawn, String text) {
        return drawn.stream().anyMatch(s -> s.contains("\"" + text + "\""));
    }

    private static List<String> drawn(Block block, BlockEntity be, TestWorld w) {
        String id = block == CosySkies.WINDSOCK || block == CosySkies.RADAR_DISH ? "spinner" : block == CosySkies.AIRPORT_SIGN ? "airport_sign" : "departures_board";
        @SuppressWarnings("unchecked")
        var renderer = (BlockEntityRenderer<BlockEntity, BlockEntityRenderState>) BuiltInClientRegistries.BLOCK_ENTITY_RENDERER
                .getValue(CosySkies.id(id)).create(new BlockEntityRendererProvider.Context(Minecraft.getInstance().font));
        BlockEntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(be, state, 0f, w.player.position(), null);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        return collector.submitted;
    }

    @Test
    public void thePilotSeesTheReadoutAndTheHelpCardFollowsItsKey() {
        PlaneEntity plane = w.plane(PlaneType.LIGHT_PLANE, 0.5, 0.5);
        assertTrue(hud().isEmpty());
        Start.interact(w.player, plane);
        List<String> seen = hud();
        assertTrue(shows(seen, "Sky Blue Light Plane"));
        assertTrue(shows(seen, "Throttle 0% ▯▯▯▯▯▯▯▯"));
        assertTrue(shows(seen, "Heading S 180°"));
        assertTrue("the first boardings open the help card", SkiesHud.helpShowing());
        assertTrue(shows(seen, "Left Shift: leave the plane"));

        CosySkiesClient.HELP.click();
        assertFalse(shows(hud(), "Left Shift: leave the plane"));
        CosySkiesClient.HELP.click();
        assertTrue(shows(hud(), "Left Shift: leave the plane"));

        ServerPlayer passenger = w.player(3, -2);
        Start.interact(passenger, plane);
        Minecraft.getInstance().player = passenger;
        seen = hud();
        assertFalse(seen.stream().anyMatch(s -> s.contains("Throttle")));
        assertTrue(seen.stream().anyMatch(s -> s.contains(SkiesHud.lines(plane, false).getLast().getString())));

        Minecraft.getInstance().player = w.player;
        w.player.stopRiding();
        assertTrue(hud().isEmpty());
        assertFalse("getting off puts the card away", SkiesHud.helpShowing());
    }

    @Test
    public void planesAndAirportFittingsAreDrawn() {
        PlaneEntity plane = w.plane(PlaneType.SEAPLANE, 0.5, 0.5);
        @SuppressWarnings("unchecked")
        var provider = (EntityRendererProvider<PlaneEntity>) BuiltInClientRegistries.ENTITY_RENDERER.getValue(CosySkies.id("seaplane"));
        @SuppressWarnings("unchecked")
        var renderer = (EntityRenderer<PlaneEntity, EntityRenderState>) provider.create(new EntityRendererProvider.Context(Minecraft.getInstance().font));
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(renderer.createRenderState(plane, 0f), new PoseStack(), collector, new CameraRenderState());
        assertFalse(collector.submitted.isEmpty());

        Block[] fittings = {CosySkies.WINDSOCK, CosySkies.RADAR_DISH, CosySkies.AIRPORT_SIGN, CosySkies.DEPARTURES_BOARD};
        for (int i = 0; i < fittings.length; i++) {
            Block b = fittings[i];
            BlockPos at = new BlockPos(10 + i, 62, 8);
            w.player.shift = true;
            w.useOn(new ItemStack(b.asItem()), at, Direction.UP);
            List<String> drawn = drawn(b, w.level.getBlockEntity(at.above()), w);
            assertFalse(b + " draws", drawn.isEmpty());
            if (b == CosySkies.AIRPORT_SIGN) assertEquals("both faces", 2, drawn.stream().filter(s -> s.startsWith("text")).count());
        }
        w.useOn(new ItemStack(CosySkies.WINDSOCK.asItem()), new BlockPos(10, 63, 8), Direction.UP);
        List<String> pole = drawn(CosySkies.WINDSOCK, w.level.getBlockEntity(new BlockPos(10, 63, 8)), w);
        List<String> top = drawn(CosySkies.WINDSOCK, w.level.getBlockEntity(new BlockPos(10, 64, 8)), w);
        assertTrue("only the top of a windsock stack draws the sock", pole.isEmpty() && !top.isEmpty());
        for (int i = 0; i < 10; i++) w.level.tick();
        List<String> board = drawn(CosySkies.DEPARTURES_BOARD, w.level.getBlockEntity(new BlockPos(13, 63, 8)), w);
        String sign = ((com.beldalio.cosyskies.AirportSignBlockEntity) w.level.getBlockEntity(new BlockPos(12, 63, 8))).name();
        assertTrue(board.getFirst().contains("Departures — " + sign));
    }
}
