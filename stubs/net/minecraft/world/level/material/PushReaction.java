// Stand-in for the game (not its real code): what a piston does to a block.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, POPPED, IMMOVEABLE }
