// Stand-in for the game (not its real code): read access to a world.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter { }
