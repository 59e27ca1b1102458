/*
 * What the mod hands back to a player: short overlay messages under the "message.cosyskies."
 * keys, and items, which go into the inventory or drop at the player's feet when it is full.
 */
package com.beldalio.cosyskies;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

/** Player messages and hand-over. */
public final class Out {
    private Out() { }

    /** Shows the message under {@code message.cosyskies.<key>} above the hotbar; nothing when there is no player. */
    public static void tell(@Nullable Player player, String key) {
        if (player != null) player.sendOverlayMessage(Component.translatable("message.cosyskies." + key));
    }

    /** Puts the stack in the player's inventory, or drops it at {@code pos} when there is no room. */
    public static void give(Player player, ItemStack stack, Level level, BlockPos pos) {
        if (!player.getInventory().add(stack)) Block.popResource(level, pos, stack);
    }
}
