// Stand-in for the mod loader (not its real code): the client entry point the loader runs.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
