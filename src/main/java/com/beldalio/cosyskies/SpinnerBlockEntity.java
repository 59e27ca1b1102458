/*
 * Block entity for spinner blocks, bound to the SPINNER_BE block entity type; it holds no state.
 */
package com.beldalio.cosyskies;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SpinnerBlockEntity extends BlockEntity {
    public SpinnerBlockEntity(BlockPos pos, BlockState state) {
        super(CosySkies.SPINNER_BE, pos, state);
    }
}
