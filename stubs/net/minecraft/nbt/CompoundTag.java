// Stand-in for the game (not its real code): a saved key-value tag, read and written through ValueInput and ValueOutput.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The game's CompoundTag does not implement ValueInput or ValueOutput; saving code there reads and
 * writes through separate wrapper classes.
 */
public final class CompoundTag implements ValueInput, ValueOutput {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override public void putInt(String key, int value) { values.put(key, value); }
    @Override public void putFloat(String key, float value) { values.put(key, value); }
    @Override public void putDouble(String key, double value) { values.put(key, value); }
    @Override public void putString(String key, String value) { values.put(key, value); }

    @Override public int getIntOr(String key, int fallback) { return values.get(key) instanceof Integer n ? n : fallback; }
    @Override public float getFloatOr(String key, float fallback) { return values.get(key) instanceof Float n ? n : fallback; }
    @Override public double getDoubleOr(String key, double fallback) { return values.get(key) instanceof Double n ? n : fallback; }
    @Override public String getStringOr(String key, String fallback) { return values.get(key) instanceof String s ? s : fallback; }

    public boolean contains(String key) { return values.containsKey(key); }

    @Override public String toString() { return values.toString(); }
}
