// Stand-in for the game (not its real code): the id of one synced entity value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id) { }
