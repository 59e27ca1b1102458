// Stand-in for the game (not its real code): the HUD drawing surface; fills and text are kept as readable lines in {@link #drawn}.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private final int width, height;
    public final List<String> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }

    public void fill(int x0, int y0, int x1, int y1, int argb) { drawn.add(String.format("fill %d,%d-%d,%d %08X", x0, y0, x1, y1, argb)); }

    public void text(Font font, Component text, int x, int y, int argb, boolean shadow) {
        drawn.add(String.format("text %d,%d %08X \"%s\"", x, y, argb, text.getString()));
    }
}
