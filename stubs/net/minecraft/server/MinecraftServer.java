// Stand-in for the game's server (not its real code): only handed to lifecycle listeners.
package net.minecraft.server;

public class MinecraftServer { }
