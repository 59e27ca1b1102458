// Stand-in for the mod loader (not its real code): the end of each client tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>(ls -> mc -> ls.forEach(l -> l.onEndTick(mc)));

    private ClientTickEvents() { }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(Minecraft mc);
    }
}
