/*
 * Each frame, the plane's interpolated pose, look and damage values are copied from the entity
 * into State. submit() then turns a pose stack by yaw, pitch, roll and a hurt wobble and hands two
 * geometry callbacks to the collector. The cutout callback builds the solid model and the
 * translucent one the glass and propeller blur, both from PlaneModels with the same type, light
 * and values, so the two layers line up.
 */
package com.beldalio.cosyskies.client;

import com.beldalio.cosyskies.CosySkies;
import com.beldalio.cosyskies.PlaneColour;
import com.beldalio.cosyskies.PlaneEntity;
import com.beldalio.cosyskies.PlaneType;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;

/**
 * Draws a plane with {@link PlaneModels}: the solid parts in a cutout pass,
 * then the glass and propeller blur in a translucent pass. The model is
 * rebuilt from the state every frame.
 */
public class PlaneRenderer extends EntityRenderer<PlaneEntity, PlaneRenderer.State> {

    public static final Identifier ATLAS_TEX =
            CosySkies.id("textures/entity/skies_atlas.png");
    /**
     * Both passes read one texture: cutout for the solid parts, translucent for the panes and
     * blur.
     */
    public static final RenderType ATLAS = RenderTypes.entityCutout(ATLAS_TEX);
    public static final RenderType HAZE = RenderTypes.entityTranslucent(ATLAS_TEX, false);

    public static class State extends EntityRenderState {
        public PlaneType type = PlaneType.LIGHT_PLANE;
        public PlaneColour colour = PlaneColour.SKY_BLUE;
        public float yaw, pitch, roll, prop, spin;
        public float hurtTime, hurtDir, damage;
        public boolean blink;
    }

    public PlaneRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.shadowRadius = 1.2f;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    // The wings reach well past the entity's hitbox.
    @Override
    protected AABB getBoundingBoxForCulling(PlaneEntity e, float a) {
        // Grows the culling box by 2.2 on each horizontal side and 0.5 up and down; the model's
        // wing spans x ±3.10.
        return super.getBoundingBoxForCulling(e, a).inflate(2.2, 0.5, 2.2);
    }

    @Override
    public void extractRenderState(PlaneEntity e, State s, float a) {
        super.extractRenderState(e, s, a);
        s.type = e.type;
        s.colour = e.colour();
        // rotLerp takes the short way across the ±180 wrap, so yaw moving from 179 to -179 eases 2
        // degrees instead of swinging back 358.
        s.yaw = Mth.rotLerp(a, e.yRotO, e.getYRot());
        s.pitch = Mth.lerp(a, e.xRotO, e.getXRot());
        // Roll and throttle come straight from the entity's shown values, with no partial-tick
        // blend here.
        s.roll = e.shownRoll();
        s.prop = Mth.lerp(a, e.propRotO, e.propRot);
        s.spin = e.shownThrottle();
        // Beacon is lit for 4 of every 30 ticks; adding the entity id offsets each plane's flash,
        // so several planes don't blink in step.
        s.blink = ((e.tickCount + e.getId()) % 30) < 4;
        // Subtracting the partial tick makes the wobble timer fall smoothly between ticks; damage
        // is floored at 0.
        s.hurtTime = e.getHurtTime() - a;
        s.hurtDir = e.getHurtDir();
        s.damage = Math.max(e.getDamage() - a, 0);
    }

    @Override
    public void submit(State s, PoseStack ps, SubmitNodeCollector collector, CameraRenderState cam) {
        ps.pushPose();
        // Yaw comes first, about the origin, so the pitch and roll that follow tilt about the
        // plane's own axes.
        ps.rotate(Axis.YP.rotationDegrees(-s.yaw));
        // Pitch, roll and the hurt wobble all pivot one block above the origin.
        ps.translate(0, PlaneEntity.PIVOT, 0);
        ps.rotate(Axis.XP.rotationDegrees(s.pitch));
        ps.rotate(Axis.ZP.rotationDegrees(s.roll));
        if (s.hurtTime > 0) {
            // Degrees = sin(hurtTime)·hurtTime·max(4, damage)/20·hurtDir; hurtTime 5, damage 4 and
            // dir 1 give about -0.96, fading to nothing as hurtTime runs out.
            ps.rotate(Axis.ZP.rotationDegrees(
                    Mth.sin(s.hurtTime) * s.hurtTime * Math.max(4f, s.damage) / 20f * s.hurtDir));
        }
        ps.translate(0, -PlaneEntity.PIVOT, 0);

        // The callbacks capture these copies of the state fields and build a fresh Mesh from the
        // pose and buffer they are handed.
        int light = s.lightCoords;
        PlaneType type = s.type;
        PlaneColour colour = s.colour;
        float prop = s.prop, spin = s.spin;
        boolean blink = s.blink;
        collector.submitCustomGeometry(ps, ATLAS, (pose, vc) ->
                PlaneModels.plane(new Mesh(pose, vc, light), type, colour, prop, spin, blink));
        collector.submitCustomGeometry(ps, HAZE, (pose, vc) ->
                PlaneModels.glass(new Mesh(pose, vc, light), type, spin));

        // Popped before super.submit, so whatever the base renderer adds is not tilted by pitch,
        // roll or wobble.
        ps.popPose();
        super.submit(s, ps, collector, cam);
    }
}
