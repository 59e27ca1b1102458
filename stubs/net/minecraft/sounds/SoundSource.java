// Stand-in for the game (not its real code): sound volume channels.
package net.minecraft.sounds;

public enum SoundSource { NEUTRAL, PLAYERS, BLOCKS }
