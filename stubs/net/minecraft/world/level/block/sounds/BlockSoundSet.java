// Stand-in for the game (not its real code): the sounds a block makes, named by key only.
package net.minecraft.world.level.block.sounds;

public final class BlockSoundSet { }
