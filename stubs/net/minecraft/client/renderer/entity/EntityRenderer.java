// Stand-in for the game (not its real code): draws one kind of entity from a render state taken each frame.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) { }

    public abstract S createRenderState();

    /** A fresh state filled from the entity, as the game does each frame. */
    public final S createRenderState(T entity, float partialTick) {
        S s = createRenderState();
        extractRenderState(entity, s, partialTick);
        return s;
    }

    public void extractRenderState(T entity, S state, float partialTick) {
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.shadowRadius = shadowRadius;
    }

    protected AABB getBoundingBoxForCulling(T entity, float partialTick) { return entity.getBoundingBox(); }

    public void submit(S state, PoseStack ps, SubmitNodeCollector collector, CameraRenderState camera) { }
}
