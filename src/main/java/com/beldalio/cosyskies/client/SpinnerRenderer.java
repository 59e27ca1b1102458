/*
 * Draws a block entity as a spinning radar dish, as a windsock, or as nothing. extractRenderState
 * copies the block type, the windsock above, the game time plus partial tick and the weather into
 * a State. submit reads only that State: it derives wind direction and lift from time and rain,
 * then hands a Mesh to PlaneModels through custom geometry.
 */
package com.beldalio.cosyskies.client;

import com.beldalio.cosyskies.CosySkies;
import com.beldalio.cosyskies.SpinnerBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class SpinnerRenderer implements BlockEntityRenderer<SpinnerBlockEntity, SpinnerRenderer.State> {

	public static class State extends BlockEntityRenderState {
		public boolean radar;
		public boolean sock = true;
		public double time, rain;
	}

	public SpinnerRenderer(BlockEntityRendererProvider.Context context) {
		// no-op
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extractRenderState(
		SpinnerBlockEntity be, State s, float pt, Vec3 camera, ModelFeatureRenderer.@Nullable CrumblingOverlay breaking
	) {
		BlockEntityRenderer.super.extractRenderState(be, s, pt, camera, breaking);

		s.radar = be.getBlockState().is(CosySkies.RADAR_DISH);
		// The sock is skipped for radars and when a windsock block sits directly above; with no
		// level it is still drawn.
		s.sock = !s.radar && (be.getLevel() == null
			|| !be.getLevel().getBlockState(be.getBlockPos().above()).is(CosySkies.WINDSOCK)
		);
		s.time = be.getLevel() == null ? 0 : be.getLevel().getGameTime() + (double) pt;
		s.rain = be.getLevel() == null
			? 0
			: be.getLevel().getRainLevel(pt) + be.getLevel().getThunderLevel(pt) * 0.5;
	}

	public static double windDir(double time) {
		// The two sine waves keep the result between -1.3 and 2.9.
		return 0.8 + Math.sin(time / 2400.0) * 1.6 + Math.sin(time / 731.0) * 0.5;
	}

	public static double windLift(double time, double rain) {
		double gust = 0.5 + 0.25 * Math.sin(time / 97.0) + 0.15 * Math.sin(time / 23.0);
		// Rain pushes lift toward the cap: a gust of 0.5 with rain 1.5 gives 1.175, clamped to
		// 1.0.
		return Math.clamp(gust + rain * 0.45, 0.15, 1.0);
	}

	@Override
	public void submit(State s, PoseStack ps, SubmitNodeCollector collector, CameraRenderState camera) {
		int light = s.lightCoords;
		double t = s.time;

		if (s.radar) {
			// The light is on for the first 6 of every 40 ticks.
			boolean blink = (long) t % 40 < 6;
			collector.submitCustomGeometry(
				ps,
				PlaneRenderer.ATLAS,
				(pose, vc) -> PlaneModels.radar(new Mesh(pose, vc, light), t * Math.PI * 2 / 80, blink)
			);
		} else if (s.sock) {
			double dir = windDir(t);
			double lift = windLift(t, s.rain);
			double flutter = Math.sin(t * (0.6 + lift * 0.8));

			ps.pushPose();
			// The push and pop keep this centring shift out of later submissions.
			ps.translate(0.5, 0, 0.5);
			collector.submitCustomGeometry(
				ps,
				PlaneRenderer.ATLAS,
				(pose, vc) -> PlaneModels.sock(new Mesh(pose, vc, light), 0.92, dir, lift, flutter)
			);
			ps.popPose();
		}
	}
}
