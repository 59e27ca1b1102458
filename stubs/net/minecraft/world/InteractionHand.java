// Stand-in for the game (not its real code): which hand is used.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
