// Stand-in for the game (not its real code): text laid out for drawing, here just its characters.
package net.minecraft.util;

public record FormattedCharSequence(String text) { }
