// Stand-in for the mod loader (not its real code): the common entry point the loader runs.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
