// Stand-in for the game (not its real code): how a synced value is sent; named only, there is no network here.
package net.minecraft.network.syncher;

public record EntityDataSerializer<T>(String name) { }
