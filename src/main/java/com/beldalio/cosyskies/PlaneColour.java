/*
 * Lists the six plane paints, each with a string id and a vanilla dye colour. byId wraps any int
 * onto the list, so -1 gives MIDNIGHT_BLACK. ofDye maps a dye item back to its colour.
 */
package com.beldalio.cosyskies;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/** How the planes are painted. Each colour is tied to a dye. */
public enum PlaneColour {
    CHERRY_RED("cherry_red", DyeColor.RED),
    SKY_BLUE("sky_blue", DyeColor.LIGHT_BLUE),
    SUNNY_YELLOW("sunny_yellow", DyeColor.YELLOW),
    MINT_GREEN("mint_green", DyeColor.LIME),
    PEARL_WHITE("pearl_white", DyeColor.WHITE),
    MIDNIGHT_BLACK("midnight_black", DyeColor.BLACK);

    private final String id;
    private final DyeColor dye;

    PlaneColour(String id, DyeColor dye) {
        this.id = id;
        this.dye = dye;
    }

    public String id() { return id; }

    /**
     * The dye item is looked up on each call from the stored DyeColor.
     */
    public Item dye() { return Items.DYE.pick(dye); }

    /** The colour at an index, wrapping around for any int. */
    public static PlaneColour byId(int i) { return values()[Math.floorMod(i, values().length)]; }

    /** The colour whose dye this item is, or null if it is none of them. */
    @Nullable
    public static PlaneColour ofDye(Item item) {
        // A linear search over the six colours; an item that is no colour's dye gives null.
        for (PlaneColour c : values()) if (c.dye() == item) return c;
        return null;
    }
}
