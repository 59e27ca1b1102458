// Stand-in for the game (not its real code): the kinds of mob path-finding.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType { LAND, WATER, AIR }
