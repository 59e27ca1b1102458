/*
 * Keeps an in-memory static map from dimension to sign position to airport name. Sign block
 * entities fill it as they load or are renamed, sign blocks remove their entries when broken, and
 * a server-stop hook clears it. It is never saved and is rebuilt as signs load. nameNear and
 * destinations read it to find a local airport and the list of other airports.
 */
package com.beldalio.cosyskies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Per-dimension registry of named airport signs, updated as signs are loaded, broken or renamed.
 */
public final class Airports {

    /**
     * Keyed by dimension, so signs at the same coordinates in different dimensions do not
     * overwrite each other.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, String>> SIGNS = new HashMap<>();

    private Airports() {}

    static void put(Level level, BlockPos pos, String name) {
        // immutable() stops a mutable BlockPos from changing after it is stored and breaking the
        // hash lookup. Storing at the same position again replaces the old name.
        SIGNS.computeIfAbsent(level.dimension(), k -> new HashMap<>()).put(pos.immutable(), name);
    }

    static void remove(Level level, BlockPos pos) {
        Map<BlockPos, String> m = SIGNS.get(level.dimension());
        // An unknown dimension or position is ignored.
        if (m != null) m.remove(pos);
    }

    public static void clear() { SIGNS.clear(); }

    /** Name of the nearest sign within {@code r} blocks, if any. */
    @Nullable
    public static String nameNear(Level level, BlockPos at, int r) {
        String best = null;
        // Starting at r squared means only signs within r blocks can win. Comparing squared
        // distances avoids a square root. With r = 0, only a sign exactly at the given position
        // matches.
        double bestD = (double) r * r;
        for (Map.Entry<BlockPos, String> e : SIGNS.getOrDefault(level.dimension(), Map.of()).entrySet()) {
            double d = e.getKey().distSqr(at);
            // Because of <=, ties go to whichever entry comes later in HashMap order, which is
            // unspecified.
            if (d <= bestD) { bestD = d; best = e.getValue(); }
        }
        return best;
    }

    /** All known airport names in the level's dimension except {@code home}, sorted. */
    public static List<String> destinations(Level level, @Nullable String home) {
        TreeSet<String> names = new TreeSet<>();
        for (String n : SIGNS.getOrDefault(level.dimension(), Map.of()).values()) {
            // With home null, equals never matches, so every name is kept. The TreeSet merges
            // signs that share a name and sorts case-sensitively.
            if (!n.equals(home)) names.add(n);
        }
        return new ArrayList<>(names);
    }
}
