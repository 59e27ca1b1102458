/*
 * Decides whether a block may be changed, first with vanilla interaction checks and then by firing
 * Fabric's before-break event as a question. A cancellation is also reported through the cancelled
 * event, as for a refused break. Door toggles and plane placing call it for each position before
 * changing anything.
 */
package com.beldalio.cosyskies;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The check between the mod and protection mods: before anything changes a block, ask whether a player there
 * may change it.
 *
 * <p>There is no event to ask "may X change this block?", so the question is put by firing
 * {@link PlayerBlockBreakEvents#BEFORE}, which protection mods listen to, and seeing whether it is cancelled.
 *
 * <p>Server-side only.
 */
public final class Guard {
    private Guard() { }

    /**
     * May the player change this one block?
     *
     * @param level  where
     * @param pos    which block
     * @param player who is doing it — null when no player is involved, in which case only the world bounds are checked
     * @return true if the change may happen
     */
    public static boolean mayChange(ServerLevel level, BlockPos pos, @Nullable Player player) {
        // With no player only the world bounds apply, and no event is fired.
        if (player == null) return level.isInWorldBounds(pos);
        if (player instanceof ServerPlayer sp) {
            // Server players go through their own rules, including game-mode block restrictions;
            // any other player falls back to the level's interact check and mayBuild.
            if (!sp.mayInteract(level, pos) || sp.blockActionRestricted(level, pos, sp.gameMode())) return false;
        } else if (!level.mayInteract(player, pos) || !player.mayBuild()) {
            return false;
        }
        BlockState s = level.getBlockState(pos);
        boolean ok = PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, pos, s, level.getBlockEntity(pos));
        // Firing CANCELED on refusal lets listeners of the break events see the refused attempt,
        // just as they would for a real break.
        if (!ok) PlayerBlockBreakEvents.CANCELED.invoker().onBlockBreakCanceled(level, player, pos, s, level.getBlockEntity(pos));
        return ok;
    }
}
