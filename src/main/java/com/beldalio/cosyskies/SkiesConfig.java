/*
 * Loads two settings from a JSON file in Fabric's config directory into public static fields,
 * which the rest of the mod reads; until load runs they hold the same defaults. Gson fills a Data
 * object. A missing or unreadable file leads to a fresh file with the defaults being written.
 */
package com.beldalio.cosyskies;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The settings, in {@code config/cosyskies.json}: the highest altitude a plane may reach and the speed cap.
 * Problems reading or writing the file are logged as warnings, never a crash, and the defaults are used.
 */
public final class SkiesConfig {
    /** The highest altitude a plane may be taken up to. */
    public static int maxAltitude = 250;

    /** The speed cap for planes, clamped to between 0.3 and 2.0 on load. */
    public static double speedCap = 1.1;

    private SkiesConfig() { }

    /** The file's contents, with the defaults. */
    private static final class Data {
        /**
         * Gson builds Data through its no-argument constructor, so a key missing from the file
         * keeps its default here.
         */
        int maxAltitude = 250;
        double speedCap = 1.1;
    }

    /** Read the config, or write a fresh one when there isn't a usable one. */
    static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("cosyskies.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        Data d = null;
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file)) {
                // Gson returns null for an empty file, which is then handled like a missing one
                // and overwritten with defaults.
                d = gson.fromJson(r, Data.class);
            } catch (IOException | RuntimeException e) {
                // A failed read leaves d null, so the file is replaced with the defaults as well.
                CosySkies.LOG.warn("Cosy Skies: couldn't read {}, using the defaults ({})", file, e.toString());
            }
        }
        if (d == null) {
            d = new Data();
            try (Writer w = Files.newBufferedWriter(file)) {
                gson.toJson(d, w);
            } catch (IOException e) {
                CosySkies.LOG.warn("Cosy Skies: couldn't write {} ({})", file, e.toString());
            }
        }

        maxAltitude = d.maxAltitude;
        // Only speedCap is clamped; a file value of 5.0 becomes 2.0, while maxAltitude is taken as
        // written.
        speedCap = Math.clamp(d.speedCap, 0.3, 2.0);
    }
}
