// Stand-in for the game (not its real code): a player's 36 item slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>();

    /** Adds the stack if a slot is free; false when the inventory is full. */
    public boolean add(ItemStack stack) {
        if (items.size() >= 36) return false;
        return items.add(stack);
    }
}
