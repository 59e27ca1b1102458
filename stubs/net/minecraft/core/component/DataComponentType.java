// Stand-in for the game (not its real code): a kind of data an item stack may carry.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) { }
