// Stand-in for the game (not its real code): the game's own items that the mod names.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    /**
     * A plain Item here, so using it on a mob does nothing; the game's name tag names the mob.
     */
    public static final Item NAME_TAG = vanilla("name_tag");
    public static final Dyes DYE = new Dyes();

    private Items() { }

    private static Item vanilla(String name) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(new Item.Properties().setId(key)));
    }

    /** One dye item per colour. */
    public static final class Dyes {
        private final Map<DyeColor, Item> byColour = new EnumMap<>(DyeColor.class);

        private Dyes() {
            for (DyeColor c : DyeColor.values()) byColour.put(c, vanilla(c.name().toLowerCase() + "_dye"));
        }

        public Item pick(DyeColor colour) { return byColour.get(colour); }
    }
}
