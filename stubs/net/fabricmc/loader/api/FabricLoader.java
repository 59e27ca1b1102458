// Stand-in for the mod loader (not its real code): the loaded mods and the config directory.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    /** Ids of the loaded mods; whoever loads a mod adds its id. */
    public final Set<String> mods = new HashSet<>();
    /** Where mods keep their settings: the system property "fabric.configDir", else ./config. */
    public Path configDir = Path.of(System.getProperty("fabric.configDir", "config"));

    private FabricLoader() { }

    public static FabricLoader getInstance() { return INSTANCE; }

    public boolean isModLoaded(String id) { return mods.contains(id); }
    public Path getConfigDir() { return configDir; }
}
