// Stand-in for the game (not its real code): an entity's width and height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record EntityDimensions(float width, float height) {
    /** The box of an entity standing with its feet centred on {@code at}. */
    public AABB makeBoundingBox(Vec3 at) {
        double w = width / 2.0;
        return new AABB(at.x - w, at.y, at.z - w, at.x + w, at.y + height, at.z + w);
    }
}
