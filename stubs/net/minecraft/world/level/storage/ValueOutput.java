// Stand-in for the game (not its real code): writing saved values.
package net.minecraft.world.level.storage;

public interface ValueOutput {
    void putInt(String key, int value);
    void putFloat(String key, float value);
    void putDouble(String key, double value);
    void putString(String key, String value);
}
