// Stand-in for the game's server world (not its real code): a Level on the server side.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ServerLevel extends Level {
    public ServerLevel(ResourceKey<Level> dimension, DimensionType type) { super(dimension, type, false); }

    public boolean isPositionEntityTicking(BlockPos pos) { return isLoaded(pos); }
}
