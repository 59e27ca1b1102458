/*
 * Fixes the size, speeds, buoyancy and seat offsets of the two kinds of plane as enum constants,
 * with most fields public and read directly. draft derives from floats how low a plane is placed
 * on water.
 */
package com.beldalio.cosyskies;

import net.minecraft.world.phys.Vec3;

/**
 * The kinds of plane, with their size, handling speeds, whether they float, and where their seats are.
 */
public enum PlaneType {
    // speeds:                             top take-off stall landing
    LIGHT_PLANE("light_plane", 2.4f, 1.9f, 1.1,  0.50, 0.40, 0.85, false, new Vec3(0, 0.7, 0.35), new Vec3(0, 0.7, -0.45)),
    /**
     * Both kinds have two seats 0.8 apart along z; the seaplane's seats are higher, at 1.12
     * against 0.7.
     */
    SEAPLANE   ("seaplane",    2.4f, 2.3f, 1.0,  0.46, 0.38, 0.80, true,  new Vec3(0, 1.12, 0.35), new Vec3(0, 1.12, -0.45));

    private final String id;
    public final float width;
    public final float height;
    public final double maxSpeed;
    public final double takeoffSpeed;
    public final double stallSpeed;
    public final double landingSpeed;

    /** True for a plane that floats on water. */
    public final boolean floats;

    /** Where passengers sit, as offsets in plane-local space. */
    public final Vec3[] seats;

    PlaneType(String id, float width, float height, double maxSpeed, double takeoffSpeed,
              double stallSpeed, double landingSpeed, boolean floats, Vec3... seats) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.maxSpeed = maxSpeed;
        this.takeoffSpeed = takeoffSpeed;
        this.stallSpeed = stallSpeed;
        this.landingSpeed = landingSpeed;
        this.floats = floats;
        // The varargs array is stored as passed, and the field is public.
        this.seats = seats;
    }

    public String id() { return id; }

    /** How low this plane sits when placed on water. */
    public double draft() { return floats ? 0.10 : 0.45; }
}
