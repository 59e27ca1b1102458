// Stand-in for the game (not its real code): a named block state property with its possible values, first one the default.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class Property<T> {
    private final String name;
    private final List<T> values;

    public Property(String name, List<T> values) { this.name = name; this.values = List.copyOf(values); }

    public String getName() { return name; }

    public List<T> getPossibleValues() { return values; }

    @Override public String toString() { return name; }
}
