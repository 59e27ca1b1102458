/*
 * Builds a plane, a windsock and a radar dish out of boxes, bars, glowing boxes and see-through
 * haze slabs drawn into a Mesh. plane() lays down the opaque parts and glass() the see-through
 * ones. The renderer calls both for one plane with the same type, and each applies the same 0.42
 * float lift, so the panes line up with their frames. Every builder brackets its transforms in
 * push and pop, and nested pushes keep a turn, such as the propeller's or a sock ring's, from
 * reaching later parts. Colours are 0xRRGGBB ints; haze colours also carry alpha in the top byte.
 */
package com.beldalio.cosyskies.client;

import com.beldalio.cosyskies.PlaneColour;
import com.beldalio.cosyskies.PlaneType;

/**
 * The whole plane, built from painted boxes. The propeller sits at +Z and the
 * tail at -Z; the propeller is the one part that turns on its own pivot.
 */
public final class PlaneModels {
    /**
     * Only static builders; never instantiated.
     */
    private PlaneModels() {}

    // Shared paint colours.
    static final int BLACK = 0x232327, DARK = 0x3A3B40, GREY = 0x9A9DA4, WHITE = 0xF2F0EA,
            CREAM = 0xF0E4C4, RUBBER = 0x2A2A2E, PROP = 0x5A3B26, SPINNER = 0xE8E8EC;
    static final int SEAT = 0x7A3B2E, RED_LIGHT = 0xFF4040, GREEN_LIGHT = 0x50FF70, WHITE_LIGHT = 0xFFF8E0;
    static final int FLOAT = 0xE9E6DC;

    /**
     * Switch over every PlaneColour with no default, so adding a colour fails to compile until it
     * gets a body shade here.
     */
    public static int body(PlaneColour c) {
        return switch (c) {
            case CHERRY_RED -> 0xD0392E;
            case SKY_BLUE -> 0x4FA3E0;
            case SUNNY_YELLOW -> 0xF2C230;
            case MINT_GREEN -> 0x5CC98A;
            case PEARL_WHITE -> 0xEEEDE8;
            case MIDNIGHT_BLACK -> 0x2E3038;
        };
    }

    /** Decals contrast with the body: red on white, gold on black, white otherwise. */
    static int stripe(PlaneColour c) {
        // PEARL_WHITE gets the same red as a CHERRY_RED body and MIDNIGHT_BLACK gets gold;
        // CHERRY_RED and every other colour fall through to WHITE.
        return c == PlaneColour.PEARL_WHITE ? 0xD0392E
                : c == PlaneColour.MIDNIGHT_BLACK ? 0xE0B04A : WHITE;
    }

    /** The solid parts: atlas-cutout pass. */
    public static void plane(Mesh m, PlaneType type, PlaneColour colour,
                             float propAngle, float spin, boolean blink) {
        int body = body(colour);
        int stripe = stripe(colour);

        // Outer push whose matching pop is the method's last statement, so the float lift never
        // outlives this call.
        m.push();
        // Floats are drawn before the move, so they stay at model height; everything after sits
        // 0.42 higher, putting the hull bottom at 0.84, just below the float struts' tops at 0.90.
        if (type.floats) {
            floats(m);
            // Lift the hull onto the floats.
            m.move(0, 0.42, 0);
        } else {
            // Wheeled planes keep the hull at model height, where the gear's tyres reach down to y
            // 0.
            gear(m);
        }

        // Fuselage: cowling, cabin frame, tapering tail boom and a stripe along the sides.
        m.box(-0.46, 0.45, 1.10, 0.46, 1.32, 1.95, body, Mesh.PAINT);
        m.box(-0.30, 0.60, 1.95, 0.30, 1.18, 2.05, DARK, Mesh.GRILLE); // cowling face
        // Cabin spans z -0.90 to 0.85; the chin, the three windshield frame bars and the rear and
        // middle posts leave openings that glass() fills with panes of matching bounds.
        m.box(-0.50, 0.42, -0.90, 0.50, 1.40, 0.85, body, Mesh.PAINT);
        m.box(-0.50, 0.42, 0.85, 0.50, 1.22, 1.10, body, Mesh.PAINT); // chin
        m.box(-0.50, 1.22, 0.95, -0.44, 1.78, 1.10, body, Mesh.PAINT);
        m.box(0.44, 1.22, 0.95, 0.50, 1.78, 1.10, body, Mesh.PAINT);
        m.box(-0.50, 1.72, 0.95, 0.50, 1.78, 1.10, body, Mesh.PAINT);
        m.box(-0.50, 1.40, -0.90, 0.50, 1.78, -0.75, body, Mesh.PAINT);
        m.box(-0.50, 1.40, 0.05, -0.46, 1.78, 0.15, body, Mesh.PAINT);
        m.box(0.46, 1.40, 0.05, 0.50, 1.78, 0.15, body, Mesh.PAINT);
        // Tail boom steps down in three boxes, each narrower and with a higher bottom, ending at z
        // -3.25.
        m.box(-0.42, 0.62, -2.00, 0.42, 1.36, -0.90, body, Mesh.PAINT);
        m.box(-0.30, 0.82, -2.90, 0.30, 1.32, -2.00, body, Mesh.PAINT);
        m.box(-0.18, 0.98, -3.25, 0.18, 1.30, -2.90, body, Mesh.PAINT);
        // Stripes are 0.005 wider on each side than the section they wrap, so they sit just
        // outside its faces instead of sharing them.
        m.box(-0.505, 1.02, -0.90, 0.505, 1.12, 1.95, stripe, Mesh.LINING);
        m.box(-0.425, 1.02, -2.00, 0.425, 1.12, -0.90, stripe, Mesh.LINING);
        m.box(-0.305, 1.02, -2.90, 0.305, 1.10, -2.00, stripe, Mesh.LINING);

        // Seats: cushion and backrest, front and rear.
        m.box(-0.30, 0.45, 0.15, 0.30, 0.70, 0.55, SEAT, Mesh.CUSHION);
        m.box(-0.30, 0.70, 0.15, 0.30, 1.20, 0.25, SEAT, Mesh.CUSHION);
        m.box(-0.30, 0.45, -0.65, 0.30, 0.70, -0.25, SEAT, Mesh.CUSHION);
        m.box(-0.30, 0.70, -0.65, 0.30, 1.20, -0.55, SEAT, Mesh.CUSHION);
        m.box(-0.44, 1.05, 0.85, 0.44, 1.30, 0.95, DARK, Mesh.RIVET);   // instrument panel

        // Lit gauges on the panel.
        m.glowBox(-0.30, 1.12, 0.84, -0.18, 1.22, 0.86, 0x9CF0A0, Mesh.BULB);
        m.glowBox(0.18, 1.12, 0.84, 0.30, 1.22, 0.86, 0xF0D890, Mesh.BULB);

        // Wing, painted tips, and the centre section on top.
        m.box(-3.10, 1.78, -0.05, 3.10, 1.90, 1.05, body, Mesh.PAINT);
        // Tip paint is raised 0.01 so its top face lies above the wing's.
        m.box(-3.10, 1.79, -0.05, -2.60, 1.91, 1.05, stripe, Mesh.LINING);
        m.box(2.60, 1.79, -0.05, 3.10, 1.91, 1.05, stripe, Mesh.LINING);
        m.box(-1.00, 1.90, 0.10, 1.00, 1.94, 0.90, GREY, Mesh.METAL);
        // Struts: diagonals from the cabin sides out to the wing.
        for (int side = -1; side <= 1; side += 2) {
            // side takes only -1 and 1, mirroring each strut from the cabin wall at x ±0.50 out to
            // the wing underside at x ±1.70.
            m.bar(side * 0.50, 0.75, 0.50, side * 1.70, 1.80, 0.45, 0.06, DARK, Mesh.METAL);
        }

        // Tail plane.
        m.box(-1.25, 1.12, -3.25, 1.25, 1.20, -2.60, body, Mesh.PAINT);
        m.box(-0.05, 1.20, -3.30, 0.05, 2.15, -2.75, body, Mesh.PAINT);
        m.box(-0.06, 1.75, -3.35, 0.06, 2.15, -3.05, stripe, Mesh.LINING);

        // Always-lit wingtip lights: red port, green starboard.
        m.glowBox(3.10, 1.80, 0.40, 3.16, 1.88, 0.60, RED_LIGHT, Mesh.BULB);
        m.glowBox(-3.16, 1.80, 0.40, -3.10, 1.88, 0.60, GREEN_LIGHT, Mesh.BULB);
        // Always-lit tail light, and the fin-top beacon, dark between flashes.
        m.glowBox(-0.05, 1.08, -3.32, 0.05, 1.16, -3.25, WHITE_LIGHT, Mesh.BULB);
        // Both branches use identical bounds, so the beacon keeps its shape and only its colour
        // and glow change.
        if (blink) {
            m.glowBox(-0.07, 2.15, -3.10, 0.07, 2.23, -2.96, RED_LIGHT, Mesh.BULB);
        } else {
            m.box(-0.07, 2.15, -3.10, 0.07, 2.23, -2.96, 0x7A2020, Mesh.GLASS);
        }

        // Nose: the spinner, then the propeller turned by propAngle.
        m.push();
        m.move(0, 0.90, 2.08);
        m.box(-0.10, -0.10, 0.00, 0.10, 0.10, 0.18, SPINNER, Mesh.METAL);
        // The spinner is drawn before this rotation, so only the blades and their tip paint turn
        // with propAngle.
        m.rotZ(propAngle);
        m.box(-0.060, -0.85, 0.04, 0.060, 0.85, 0.10, PROP, Mesh.WOOD);
        // Tip paint is 0.005 larger than the blade on x and z so it shows on the blade's faces.
        m.box(-0.065, 0.72, 0.035, 0.065, 0.85, 0.105, 0xE0B04A, Mesh.BRASS);  // tip paint
        m.box(-0.065, -0.85, 0.035, 0.065, -0.72, 0.105, 0xE0B04A, Mesh.BRASS);
        m.pop();

        m.pop();
    }

    /** The cockpit panes (transparent pass, so they never bury the riders). */
    public static void glass(Mesh m, PlaneType type, float spin) {
        m.push();
        if (type.floats) {
            // Must match the lift in plane(), or the panes drift off their frames on float planes.
            m.move(0, 0.42, 0);
        }
        int glass = 0x70B4DCF0;
        m.haze(-0.44, 1.22, 1.05, 0.44, 1.72, 1.08, glass); // windshield
        m.haze(-0.50, 1.40, -0.75, -0.48, 1.77, 0.95, glass); // port pane
        m.haze(0.48, 1.40, -0.75, 0.50, 1.77, 0.95, glass);  // starboard pane
        // Once the prop spins up, translucent blades fan out into a blurred
        // disc, growing more opaque with throttle.
        if (spin > 0.35f) {
            // Alpha rises from 48 with spin and caps at 96: spin 0.5 gives 72, spin 1 or more
            // gives 96, and just past the 0.35 threshold it starts near 64.
            int alpha = (int) (48 + 48 * Math.min(1f, spin));
            for (int i = 0; i < 4; i++) {
                m.push();
                // Each blade gets its own push and pop so the rotations don't add up; z 2.14 lies
                // within the solid blades' depth of 2.12 to 2.18.
                m.move(0, 0.90, 2.14);
                // Four blades at 0, 45, 90 and 135 degrees, each spanning both sides of the hub,
                // give eight evenly spaced spokes.
                m.rotZ(Math.PI * i / 4);
                m.haze(-0.34, -0.84, 0, 0.34, 0.84, 0.01, (alpha << 24) | 0xD8D2C8);
                m.pop();
            }
        }
        m.pop();
    }

    /** Tricycle gear: twin mains with fairings and a nose wheel. */
    static void gear(Mesh m) {
        for (int side = -1; side <= 1; side += 2) {
            // x is ±0.85; each main strut runs from x ±0.425 under the belly down to the wheel
            // centre, and radius 0.22 at y 0.22 puts the tyre bottom at y 0.
            double x = side * 0.85;
            m.bar(x * 0.5, 0.50, 0.25, x, 0.22, 0.25, 0.07, DARK, Mesh.METAL);
            wheel(m, x, 0.22, 0.25, 0.22, 0.14);
            m.box(x - 0.10, 0.30, 0.05, x + 0.10, 0.46, 0.50, GREY, Mesh.PAINT);
        }
        m.bar(0, 0.50, 1.60, 0, 0.17, 1.65, 0.06, DARK, Mesh.METAL);
        // Nose wheel radius 0.17 at y 0.17 also brings its bottom to y 0.
        wheel(m, 0, 0.17, 1.65, 0.17, 0.10);
    }

    /** A rubber tyre made of two crossed slabs so it reads round, with a grey hub. */
    static void wheel(Mesh m, double cx, double cy, double cz, double r, double w) {
        // First slab is 1.4r tall and 2r long, the second 2r tall and 1.4r long; crossed, they
        // give an octagon-like side outline.
        m.box(cx - w / 2, cy - r * 0.7, cz - r, cx + w / 2, cy + r * 0.7, cz + r, RUBBER, Mesh.RUBBER);
        m.box(cx - w / 2, cy - r, cz - r * 0.7, cx + w / 2, cy + r, cz + r * 0.7, RUBBER, Mesh.RUBBER);
        // Hub is 0.01 wider on each side than the tyre so it shows on both faces.
        m.box(cx - w / 2 - 0.01, cy - r * 0.35, cz - r * 0.35,
              cx + w / 2 + 0.01, cy + r * 0.35, cz + r * 0.35, GREY, Mesh.METAL);
    }

    /** Sea floats: twin pontoons with stepped prows and painted
     *  waterline stripes, braced to the hull by struts. */
    static void floats(Mesh m) {
        for (int side = -1; side <= 1; side += 2) {
            double px = side * 0.95;
            // Main pontoon; the next two boxes step the prow narrower and higher towards +Z, and
            // the fourth is a narrower stern.
            m.box(px - 0.24, 0.00, -1.70, px + 0.24, 0.38, 1.40, FLOAT, Mesh.PAINT);
            m.box(px - 0.20, 0.06, 1.40, px + 0.20, 0.38, 1.85, FLOAT, Mesh.PAINT);
            m.box(px - 0.14, 0.14, 1.85, px + 0.14, 0.38, 2.15, FLOAT, Mesh.PAINT);
            m.box(px - 0.18, 0.10, -2.00, px + 0.18, 0.38, -1.70, FLOAT, Mesh.PAINT);
            // Waterline stripe is 0.005 wider than the pontoon on each side and runs from the
            // stern step to the end of the first prow step.
            m.box(px - 0.245, 0.17, -1.70, px + 0.245, 0.22, 1.85, 0xD0392E, Mesh.LINING);
            // Struts from the float tops up to the belly.
            for (double z : new double[]{-0.60, 0.90}) {
                // Each strut leans inward from the float top at x px to x 0.45·px (±0.4275 for px
                // ±0.95), shrinks z by a fifth and ends at y 0.90.
                m.bar(px, 0.38, z, px * 0.45, 0.90, z * 0.8, 0.07, DARK, Mesh.METAL);
            }
        }
        // Crossbars between the floats.
        m.bar(-0.95, 0.42, 0.90, 0.95, 0.42, 0.90, 0.06, DARK, Mesh.METAL);
        m.bar(-0.95, 0.42, -0.60, 0.95, 0.42, -0.60, 0.06, DARK, Mesh.METAL);
    }

    /** A windsock of five shrinking rings in alternating colours. {@code lift}
     *  raises it from hanging towards horizontal, {@code flutter} bends the
     *  rings against each other. */
    public static void sock(Mesh m, double baseY, double dir, double lift, double flutter) {
        m.push();
        m.move(0, baseY, 0);
        m.rotY(dir);
        m.box(-0.05, -0.05, -0.05, 0.05, 0.05, 0.05, DARK, Mesh.METAL); // pole head
        // Tilt about the pole head: lift 0 gives 1.25 rad so the rings hang, lift 1 gives 0 so
        // they run straight out along +Z, and flutter adds 0.1 rad per unit.
        m.rotX((1 - lift) * 1.25 + flutter * 0.1);
        double r = 0.20, z = 0.05;
        // Rings are laid end to end from z 0.05 to 1.15; each radius is 0.86 of the last, from
        // 0.20 down to about 0.11.
        for (int i = 0; i < 5; i++) {
            double len = 0.22;
            // Rings 0, 2 and 4 are orange, rings 1 and 3 white.
            int c = (i % 2 == 0) ? 0xF26A1B : WHITE;
            // Per-ring push and pop, so ring i bends by flutter·0.05·i about the pole head and the
            // bends don't compound from ring to ring.
            m.push();
            m.rotX(flutter * 0.05 * i);
            m.box(-r, -r, z, r, r, z + len, c, Mesh.PAINT);
            m.pop();
            z += len;
            r *= 0.86;
        }
        m.pop();
    }

    /** A turning radar dish: mast, yoke, a curved dish of slats, feed arm
     *  and, while {@code blink} is set, a red light on top. */
    public static void radar(Mesh m, double spin, boolean blink) {
        m.push();
        // The dish is built about the block centre, so rotY(spin) turns it in place.
        m.move(0.5, 0.5, 0.5); // block centre
        m.rotY(spin);
        m.box(-0.08, 0.00, -0.08, 0.08, 0.30, 0.08, DARK, Mesh.METAL);      // mast
        m.box(-0.50, 0.30, -0.08, 0.50, 0.36, 0.08, GREY, Mesh.METAL);      // yoke
        // Seven slats 0.13 apart; back = 0.012·i² sets them back by 0, 0.012, 0.048 and 0.108 from
        // centre to edge, curving the dish, and each slat is 0.132 wide, so neighbours overlap by
        // 0.002.
        for (int i = -3; i <= 3; i++) {
            double dx = i * 0.13;
            double back = i * i * 0.012;
            m.box(dx - 0.066, 0.28, 0.12 - back, dx + 0.066, 0.86, 0.17 - back, 0xD8DADE, Mesh.GRILLE);
        }
        m.bar(0, 0.36, 0.00, 0, 0.60, 0.45, 0.04, DARK, Mesh.METAL);        // feed arm
        if (blink) {
            m.glowBox(-0.04, 0.86, 0.10, 0.04, 0.94, 0.18, RED_LIGHT, Mesh.BULB);
        }
        m.pop();
    }
}
