// Stand-in for the mod loader (not its real code): adds a mod's key to the game's keys.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    public static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private KeyMappingHelper() { }

    public static KeyMapping registerKeyMapping(KeyMapping key) {
        REGISTERED.add(key);
        return key;
    }
}
