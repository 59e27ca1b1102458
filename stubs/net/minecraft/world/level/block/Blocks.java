// Stand-in for the game (not its real code): the game's own blocks that a world is built from.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Registers only air, stone and water, unlike the game, which registers every vanilla block here.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(props("air")) {
        @Override protected VoxelShape getShape(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return Shapes.empty(); }
    });
    public static final Block STONE = register("stone", new Block(props("stone")));
    public static final Block WATER = register("water", new Block(props("water")) {
        @Override protected VoxelShape getShape(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return Shapes.empty(); }
        @Override protected FluidState getFluidState(BlockState s) { return FluidState.WATER; }
    });

    private Blocks() { }

    private static BlockBehaviour.Properties props(String name) {
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)));
    }

    private static Block register(String name, Block b) { return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), b); }
}
