// Stand-in for the game (not its real code): the six block faces, with their axes and turns.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    public enum Axis {
        X, Y, Z;

        public double choose(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
    }

    private final int x, y, z;

    Direction(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int getStepX() { return x; }
    public int getStepY() { return y; }
    public int getStepZ() { return z; }

    public Axis getAxis() { return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z; }

    public Direction getOpposite() { return of(-x, -y, -z); }

    /** The horizontal direction a quarter turn clockwise seen from above: north, east, south, west. */
    public Direction getClockWise() { return of(-z, 0, x); }

    /** Yaw of a horizontal direction: south 0, west 90, north 180, east 270. */
    public float toYRot() { return (float) Math.toDegrees(Math.atan2(-x, z) + (x > 0 ? 2 * Math.PI : 0)); }

    /** The horizontal direction nearest to a yaw. */
    public static Direction fromYRot(double yaw) {
        int q = Math.floorMod((int) Math.round(yaw / 90.0), 4);
        return new Direction[]{SOUTH, WEST, NORTH, EAST}[q];
    }

    private static Direction of(int x, int y, int z) {
        for (Direction d : values()) if (d.x == x && d.y == y && d.z == z) return d;
        throw new IllegalStateException("No horizontal turn for " + x + "," + y + "," + z);
    }
}
