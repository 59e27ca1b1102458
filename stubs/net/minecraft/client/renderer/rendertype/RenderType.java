// Stand-in for the game (not its real code): how geometry is drawn, named with its texture.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {
    @Override public String toString() { return name + "(" + texture + ")"; }
}
