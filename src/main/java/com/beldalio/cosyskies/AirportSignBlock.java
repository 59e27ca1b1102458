/*
 * Handles player clicks on an airport sign. A Name Tag that carries a custom name sets the sign to
 * that tag's text, and an empty-handed click moves it to the next stock name. Both paths run only
 * on the server and go through name(), which checks Guard.mayChange, stores the trimmed name on
 * the block entity, plays a sound and shows the new name to the player. Breaking the block drops
 * its entry from Airports.
 */
package com.beldalio.cosyskies;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;

import org.jspecify.annotations.Nullable;

/**
 * Airport sign block.
 * Right-click with a named Name Tag to name the airport.
 * Right-click empty-handed to cycle through the preset stock names.
 */
public class AirportSignBlock extends FacingBlock implements EntityBlock {

    public AirportSignBlock(BlockBehaviour.Properties props) {
        // The shape joins three boxes: two full-height posts, 2 pixels wide at x 0–2 and 14–16,
        // and a panel from y 6 to 14 across the full width, a little deeper (z 6.5–9.5) than the
        // posts (z 7–9).
        super(props, Shapes.or(
                Block.box(0, 0, 7, 2, 16, 9),
                Block.box(14, 0, 7, 16, 16, 9),
                Block.box(0, 6, 6.5, 16, 14, 9.5)), false);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AirportSignBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Any other item, and an unnamed Name Tag, return TRY_WITH_EMPTY_HAND, so the game falls
        // through to useWithoutItem and the click cycles the stock name instead.
        if (!stack.is(Items.NAME_TAG) || !stack.has(DataComponents.CUSTOM_NAME)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // The client skips the rename but still returns SUCCESS below, so both sides agree that
        // the click was used.
        if (level instanceof ServerLevel s && level.getBlockEntity(pos) instanceof AirportSignBlockEntity sign) {
            name(s, pos, sign, stack.getHoverName().getString(), player);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level instanceof ServerLevel s && level.getBlockEntity(pos) instanceof AirportSignBlockEntity sign) {
            // nextStockName works from name(), so an unnamed sign steps on from its position-based
            // default rather than from the first stock name.
            name(s, pos, sign, sign.nextStockName(), player);
        }
        return InteractionResult.SUCCESS;
    }

    /** One door for named-tag clicks and plain clicks. @return false when protected. */
    public static boolean name(ServerLevel level, BlockPos pos, AirportSignBlockEntity sign, String name, @Nullable Player player) {
        // A refused change leaves the sign untouched and reports "protected" through Out.tell. The
        // player may be null here and is passed on as is.
        if (!Guard.mayChange(level, pos, player)) { Out.tell(player, "protected"); return false; }
        // Stripping happens before setName cuts the text to MAX_LENGTH. A tag of only spaces
        // strips to "", which name() then shows as the position-based stock name.
        sign.setName(name.strip());
        level.playSound(null, pos, SoundEvents.UI_LOOM_TAKE_RESULT, SoundSource.BLOCKS, 0.6F, 1.3F);
        // The message shows sign.name(), so the player sees the text as it was actually stored,
        // after truncation or with the stock default applied.
        if (player != null) player.sendOverlayMessage(Component.translatable("message.cosyskies.sign_named", sign.name()));
        return true;
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        // The registry entry is dropped while the sign is being removed, so nameNear and
        // destinations stop returning it.
        Airports.remove(level, pos);
        super.affectNeighborsAfterRemoval(state, level, pos, moved);
    }
}
