// Stand-in for the game (not its real code): an axis-aligned box, with the sweep clipping used for collision.
package net.minecraft.world.phys;

import net.minecraft.core.Direction;

public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x0, double y0, double z0, double x1, double y1, double z1) {
        minX = Math.min(x0, x1); minY = Math.min(y0, y1); minZ = Math.min(z0, z1);
        maxX = Math.max(x0, x1); maxY = Math.max(y0, y1); maxZ = Math.max(z0, z1);
    }

    public AABB move(double dx, double dy, double dz) { return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz); }

    public AABB inflate(double x, double y, double z) { return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }

    public AABB expandTowards(double dx, double dy, double dz) {
        return new AABB(minX + Math.min(0, dx), minY + Math.min(0, dy), minZ + Math.min(0, dz),
                maxX + Math.max(0, dx), maxY + Math.max(0, dy), maxZ + Math.max(0, dz));
    }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    public double min(Direction.Axis a) { return a.choose(minX, minY, minZ); }
    public double max(Direction.Axis a) { return a.choose(maxX, maxY, maxZ); }

    /** How far this box may travel along an axis (up to {@code d}) before it touches {@code o}. */
    public double clip(Direction.Axis a, AABB o, double d) {
        // The game's AABB.clip casts a ray between two points and returns where it hits; this one
        // instead sweeps the box along one axis.
        for (Direction.Axis b : Direction.Axis.values()) {
            if (b != a && (max(b) <= o.min(b) || min(b) >= o.max(b))) return d;
        }
        if (d > 0 && max(a) <= o.min(a)) return Math.min(d, o.min(a) - max(a));
        if (d < 0 && min(a) >= o.max(a)) return Math.max(d, o.max(a) - min(a));
        return d;
    }

    @Override public String toString() { return String.format("[%.3f %.3f %.3f -> %.3f %.3f %.3f]", minX, minY, minZ, maxX, maxY, maxZ); }
}
