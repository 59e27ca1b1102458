/*
 * Draws the HUD for a player riding a PlaneEntity. tick() keeps static state: whether the player
 * was aboard last time, how many boardings so far, and a countdown plus a toggle flag that
 * together decide if the help card shows. extract() draws from that state and the vehicle: a
 * readout card at the top right built by lines(), an artificial horizon only for the pilot, and
 * the help card on the left while helpShowing() holds. All text comes from translation keys, and
 * key names are filled in from the player's current bindings.
 */
package com.beldalio.cosyskies.client;

import com.beldalio.cosyskies.PlaneEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * The flight readout card, the artificial horizon for the pilot, and the
 * controls help card, which names the player's own key bindings.
 */
public final class SkiesHud {
    private SkiesHud() {}

    // Light blue accent and warm off-white text.
    private static final int ACCENT = 0xFF6EC3F4, TEXT = 0xFFF1ECE2;

    /**
     * helpOn is the player's toggle and helpTicks the auto-open countdown; either one shows the
     * card.
     */
    private static boolean helpOn;
    private static boolean wasIn;
    private static int helpTicks;
    /**
     * Counts boardings, to limit the auto-open to the first three.
     */
    private static int timesIn;

    /** Eight-point compass names. */
    private static final String[] COMPASS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    public static void toggleHelp() {
        // Flips what is seen, not just helpOn: while the countdown shows the card, a toggle hides
        // it, and clearing helpTicks stops the countdown from holding it open.
        helpOn = !helpShowing();
        helpTicks = 0;
    }

    public static boolean helpShowing() {
        return helpOn || helpTicks > 0;
    }

    /** Blocks per tick to km/h. */
    public static int kmh(double blocksPerTick) {
        // ×20 ticks per second gives blocks per second, and ×3.6 gives km/h, treating a block as a
        // metre; 0.5 blocks per tick is 36 km/h, and abs keeps backward motion positive.
        return (int) Math.round(Math.abs(blocksPerTick) * 20 * 3.6);
    }

    public static int heading(float yRot) {
        // Adds 180 and wraps into 0..359: yRot 0 gives 180, yRot -90 gives 90, yRot 200 gives 20.
        return Math.floorMod(Math.round(yRot) + 180, 360);
    }

    public static String compass(int degrees) {
        // Rounds to the nearest 45° sector and wraps, so 22 is N, 23 is NE, and 350 rounds to 8,
        // which wraps back to N.
        return COMPASS[Math.floorMod(Math.round(degrees / 45f), 8)];
    }

    static void tick(Minecraft mc) {
        boolean in = mc.player != null && mc.player.getVehicle() instanceof PlaneEntity;
        // First three boardings pop the help card open by itself; the
        // countdown only runs while the game does.
        if (in && !wasIn && ++timesIn <= 3) {
            // 300 ticks is 15 seconds at the game's 20 ticks per second.
            helpTicks = 300;
        }
        // Getting off clears both the toggle and the countdown, so the card never carries over
        // into the next ride.
        if (!in) {
            helpOn = false;
            helpTicks = 0;
        }
        wasIn = in;
        if (helpTicks > 0 && !mc.isPaused()) {
            helpTicks--;
        }
    }

    /** The readout's lines, from the entity's smoothed shown values. */
    public static List<Component> lines(PlaneEntity v, boolean flying) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("item.cosyskies." + v.type.id() + "_" + v.colour().id()));
        lines.add(Component.translatable("hud.cosyskies.speed", kmh(v.shownSpeed())));
        lines.add(Component.translatable("hud.cosyskies.altitude",
                (int) Math.round(v.heightAboveGround())));
        // Throttle is shown only to the pilot; a passenger gets the passenger line in place of any
        // hint.
        if (flying) {
            int pct = Math.round(v.shownThrottle() * 100);
            lines.add(Component.translatable("hud.cosyskies.throttle", pct, bar(v.shownThrottle())));
        }
        int heading = heading(v.getYRot());
        lines.add(Component.translatable("hud.cosyskies.heading", compass(heading), heading));
        // Codes 1 to 9 map to key suffixes; 0 and every other code give null and add no hint line.
        String hint = switch (v.hint()) {
            case PlaneEntity.HINT_FAST_ENOUGH -> "fast_enough";
            case PlaneEntity.HINT_STALL -> "stall";
            case PlaneEntity.HINT_SMOOTH -> "smooth";
            case PlaneEntity.HINT_BUMPY -> "bumpy";
            case PlaneEntity.HINT_TURN_BACK -> "turn_back";
            case PlaneEntity.HINT_NEEDS_WATER -> "needs_water";
            case PlaneEntity.HINT_NEEDS_LAND -> "needs_land";
            case PlaneEntity.HINT_CEILING -> "ceiling";
            case PlaneEntity.HINT_CRASH -> "crash";
            default -> null;
        };
        if (hint != null && flying) {
            lines.add(Component.translatable("hud.cosyskies.hint." + hint));
        } else if (!flying) {
            lines.add(Component.translatable("hud.cosyskies.passenger"));
        }
        return lines;
    }

    private static String bar(double f) {
        // The clamp keeps n within 0..8, so neither repeat count goes negative; 0.5 gives four
        // filled and four empty cells.
        int n = (int) Math.round(Math.clamp(f, 0, 1) * 8);
        return "▮".repeat(n) + "▯".repeat(8 - n);
    }

    /** The readout card, the horizon for the pilot, and the help card when shown. */
    static void extract(GuiGraphicsExtractor g) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !(mc.player.getVehicle() instanceof PlaneEntity v)) {
            return;
        }
        // Only the pilot counts as flying; any other rider sees the passenger readout.
        boolean flying = v.pilot() == mc.player;

        List<Component> lines = lines(v, flying);
        Font font = mc.font;
        int w = 0;
        for (Component c : lines) {
            w = Math.max(w, font.width(c));
        }
        // The card is right-aligned 10 px from the screen edge, sized to the widest line, with 11
        // px per line.
        int x = g.guiWidth() - w - 10;
        int y = 6;
        g.fill(x - 5, y - 4, x + w + 5, y + lines.size() * 11 + 1, 0x90141414);
        // One-pixel accent strip along the card's top edge.
        g.fill(x - 5, y - 4, x + w + 5, y - 3, ACCENT);
        for (int i = 0; i < lines.size(); i++) {
            // The last line gets the yellow hint colour when the pilot's hint code is non-zero;
            // the first line, the plane's name, uses the accent.
            boolean hint = flying && i == lines.size() - 1 && v.hint() != PlaneEntity.HINT_NONE;
            g.text(font, lines.get(i), x, y, i == 0 ? ACCENT : (hint ? 0xFFFFE27A : TEXT), true);
            y += 11;
        }
        if (flying) {
            horizon(g, v);
        }
        if (helpShowing()) {
            helpCard(g, mc, font, flying);
        }
    }

    /** A small artificial horizon: a line tilted by roll and shifted by
     *  pitch, behind a fixed aircraft mark. */
    private static void horizon(GuiGraphicsExtractor g, PlaneEntity v) {
        // A 44 px square centred 40 px in from the right edge at y 120.
        int cx = g.guiWidth() - 40, cy = 120, r = 22;
        g.fill(cx - r, cy - r, cx + r, cy + r, 0x90141414);
        double roll = Math.toRadians(v.shownRoll());
        // Pitch shifts the line by up to 0.6r, about 13 px: xRot -15 gives lift 6.6, which moves
        // it down because screen y grows downward.
        double lift = Math.clamp(-v.getXRot() / 30.0, -1, 1) * r * 0.6;
        // One 1×2 px dot per column from -19 to 19; at roll 30° the slope is i·0.5, so the ends
        // sit 9.5 px above and below, and dots outside the box are skipped.
        for (int i = -r + 3; i <= r - 3; i++) {
            int y = (int) Math.round(cy + lift - i * Math.sin(roll));
            if (y > cy - r && y < cy + r) {
                g.fill(cx + i, y, cx + i + 1, y + 2, ACCENT);
            }
        }
        // Aircraft mark, a 12 px wing line and a 4 px stem, drawn last so it stays on top of the
        // horizon.
        g.fill(cx - 6, cy, cx + 6, cy + 1, 0xFFFFE27A);
        g.fill(cx, cy - 3, cx + 1, cy + 1, 0xFFFFE27A);
    }

    private static void helpCard(GuiGraphicsExtractor g, Minecraft mc, Font font,
                                 boolean flying) {
        // Key names come from the player's current bindings, so remapped keys show as remapped.
        Options o = mc.options;
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("help.cosyskies.title"));
        if (flying) {
            lines.add(Component.translatable("help.cosyskies.throttle",
                    o.keyUp.getTranslatedKeyMessage(), o.keyDown.getTranslatedKeyMessage()));
            lines.add(Component.translatable("help.cosyskies.turn",
                    o.keyLeft.getTranslatedKeyMessage(), o.keyRight.getTranslatedKeyMessage()));
            lines.add(Component.translatable("help.cosyskies.climb", o.keyJump.getTranslatedKeyMessage()));
            lines.add(Component.translatable("help.cosyskies.dive", o.keySprint.getTranslatedKeyMessage()));
            lines.add(Component.translatable("help.cosyskies.level"));
            lines.add(Component.translatable("help.cosyskies.land"));
        } else {
            lines.add(Component.translatable("help.cosyskies.riding"));
        }
        lines.add(Component.translatable("help.cosyskies.leave", o.keyShift.getTranslatedKeyMessage()));
        lines.add(Component.translatable("help.cosyskies.toggle", CosySkiesClient.HELP.getTranslatedKeyMessage()));

        int w = 0;
        for (Component c : lines) {
            w = Math.max(w, font.width(c));
        }
        int x = 10;
        // Roughly centres the card vertically, since 6 px is about half of each 11 px line.
        int y = g.guiHeight() / 2 - lines.size() * 6;
        g.fill(x - 6, y - 6, x + w + 6, y + lines.size() * 11 + 3, 0xB0141414);
        g.fill(x - 6, y - 6, x + w + 6, y - 5, ACCENT);
        for (int i = 0; i < lines.size(); i++) {
            g.text(font, lines.get(i), x, y, i == 0 ? ACCENT : TEXT, true);
            y += 11;
        }
    }
}
