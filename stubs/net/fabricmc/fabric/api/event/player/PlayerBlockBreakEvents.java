// Stand-in for the mod loader (not its real code): the events around a player breaking a block; any BEFORE listener may refuse.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public final class PlayerBlockBreakEvents {
    public static final Event<Before> BEFORE = new Event<>(ls -> (level, player, pos, state, be) ->
            ls.stream().allMatch(l -> l.beforeBlockBreak(level, player, pos, state, be)));
    public static final Event<Canceled> CANCELED = new Event<>(ls -> (level, player, pos, state, be) ->
            ls.forEach(l -> l.onBlockBreakCanceled(level, player, pos, state, be)));

    private PlayerBlockBreakEvents() { }

    @FunctionalInterface
    public interface Before {
        boolean beforeBlockBreak(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity be);
    }

    @FunctionalInterface
    public interface Canceled {
        void onBlockBreakCanceled(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity be);
    }
}
