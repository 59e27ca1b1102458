// Stand-in for the game (not its real code): text colours.
package net.minecraft;

public enum ChatFormatting { WHITE, GRAY, DARK_GRAY }
