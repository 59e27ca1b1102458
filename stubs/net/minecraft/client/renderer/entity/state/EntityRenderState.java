// Stand-in for the game (not its real code): what an entity renderer copies out of its entity each frame.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x, y, z;
    public int lightCoords = 0xF000F0;
    public float shadowRadius;
}
