// Stand-in for the game (not its real code): finds a spot where a rider may stand after leaving a vehicle.
package net.minecraft.world.entity.vehicle;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public final class DismountHelper {
    private DismountHelper() { }

    /** The floor in {@code pos}, when there is one to stand on and a box of the type's size fits above it; else null. */

    public static @Nullable Vec3 findSafeDismountLocation(EntityType<?> type, Level level, BlockPos pos, boolean checkCollision) {
        VoxelShape here = level.getBlockState(pos).getCollisionShape(level, pos);
        double floor = here.isEmpty() ? 0 : here.max(Direction.Axis.Y);
        if (floor >= 1) return null;
        if (here.isEmpty() && level.getBlockState(pos.below()).getCollisionShape(level, pos.below()).isEmpty()) return null;
        Vec3 at = new Vec3(pos.getX() + 0.5, pos.getY() + floor, pos.getZ() + 0.5);
        return !checkCollision || level.noCollision(null, type.getDimensions().makeBoundingBox(at)) ? at : null;
    }
}
