// Stand-in for the game (not its real code): one of the game's entity enums, with the values the mod uses.
package net.minecraft.world.entity;

public enum EntitySpawnReason { SPAWN_ITEM_USE }
