// Stand-in for the game (not its real code): a message from server to client, handled by a listener.
package net.minecraft.network.protocol;

public interface Packet<T> {
    void handle(T listener);
}
