// Stand-in for the mod loader (not its real code): HUD elements drawn in order each frame.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() { }

    public static void addLast(Identifier id, HudElement element) { ELEMENTS.put(id, element); }

    /** One frame of the HUD. */
    public static void extractAll(GuiGraphicsExtractor g) { ELEMENTS.values().forEach(e -> e.extract(g)); }

    @FunctionalInterface
    public interface HudElement {
        void extract(GuiGraphicsExtractor g);
    }
}
