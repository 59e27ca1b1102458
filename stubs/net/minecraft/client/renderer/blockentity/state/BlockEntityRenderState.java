// Stand-in for the game (not its real code): what a block entity renderer copies out of its block entity each frame.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState {
    public BlockPos blockPos = new BlockPos(0, 0, 0);
    public BlockState blockState = Blocks.AIR.defaultBlockState();
    public int lightCoords = 0xF000F0;
}
