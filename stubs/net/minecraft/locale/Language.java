// Stand-in for the game (not its real code): the loaded translation table; the loader fills it from the mods' lang files.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public final class Language {
    public static final Map<String, String> TABLE = new HashMap<>();

    private Language() { }

    /** The text for a key, or the key itself when no mod gives one. */
    public static String get(String key) { return TABLE.getOrDefault(key, key); }
}
