// Stand-in for the game (not its real code): access to registries while saving; nothing here needs it.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider EMPTY = new Provider() { };
    }
}
