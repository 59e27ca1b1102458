/*
 * Client renderer that writes the text of an airport sign or a departures board onto the block.
 * Each frame, extractRenderState copies the block's facing and text into a State as parallel lists
 * of lines and colours. submit then turns the pose to face the block's front and draws each line,
 * scaling it down so it fits the face. boardLines builds the board's lines and is public, so the
 * same text can be built outside the renderer.
 */
package com.beldalio.cosyskies.client;

import com.beldalio.cosyskies.AirportSignBlockEntity;
import com.beldalio.cosyskies.DeparturesBoardBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Writes the text of an {@link AirportSignBlockEntity} (its name) or a
 * {@link DeparturesBoardBlockEntity} (title and departure rows) on the block's faces.
 */
public class BoardTextRenderer<T extends BlockEntity> implements BlockEntityRenderer<T, BoardTextRenderer.State> {
    public static class State extends BlockEntityRenderState {
        /**
         * Used when the block state has no horizontal FACING property.
         */
        public Direction facing = Direction.NORTH;
        /**
         * Parallel to colours: entry i of each list describes the same line, and line() reads both
         * with the same index.
         */
        public final List<Component> lines = new ArrayList<>();
        public final List<Integer> colours = new ArrayList<>();
        /** A sign draws its single name on both faces; a board draws its rows on the front. */
        public boolean sign;
    }

    private final Font font;

    /** The board's title line followed by one row per destination (or a "no flights" line). */
    public static List<Component> boardLines(DeparturesBoardBlockEntity b, long gameTime) {
        // Example: a board with two destinations returns three lines, the title and then two rows;
        // with none it returns two, the title and the no-flights line.
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("board.cosyskies.title",
                b.home().isEmpty() ? Component.translatable("board.cosyskies.no_name") : Component.literal(b.home())));
        if (b.destinations().isEmpty()) lines.add(Component.translatable("board.cosyskies.no_flights"));
        for (int i = 0; i < b.destinations().size(); i++) {
            String d = b.destinations().get(i);
            // Each row fills the translation with the flight code derived from the destination
            // name, the name itself, and a status key chosen from the row index and the game time,
            // so the status changes as the world clock advances.
            lines.add(Component.translatable("board.cosyskies.row",
                    DeparturesBoardBlockEntity.flight(d), d,
                    Component.translatable("board.cosyskies." + DeparturesBoardBlockEntity.status(i, gameTime))));
        }
        return lines;
    }

    public BoardTextRenderer(BlockEntityRendererProvider.Context context) {
        this.font = context.font();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(T be, State s, float pt, Vec3 camera,
            ModelFeatureRenderer.@Nullable CrumblingOverlay breaking) {
        BlockEntityRenderer.super.extractRenderState(be, s, pt, camera, breaking);
        // Blocks without a FACING property fall back to north rather than failing the property
        // lookup.
        s.facing = be.getBlockState().hasProperty(HorizontalDirectionalBlock.FACING)
                ? be.getBlockState().getValue(HorizontalDirectionalBlock.FACING) : Direction.NORTH;
        // The lists are cleared before refilling so lines from an earlier extraction into this
        // State do not pile up.
        s.lines.clear();
        s.colours.clear();
        if (be instanceof AirportSignBlockEntity sign) {
            s.sign = true;
            s.lines.add(Component.literal(sign.name()));
            s.colours.add(0xFFFFFFFF);
        } else if (be instanceof DeparturesBoardBlockEntity b && be.getLevel() != null) {
            s.sign = false;
            List<Component> lines = boardLines(b, be.getLevel().getGameTime());
            for (int i = 0; i < lines.size(); i++) {
                s.lines.add(lines.get(i));
                // The title line gets the first colour and every departure row gets the second.
                s.colours.add(i == 0 ? 0xFFFFFFFF : 0xFFFFC23A);
            }
        }
    }

    @Override
    public void submit(State s, PoseStack ps, SubmitNodeCollector collector, CameraRenderState camera) {
        ps.pushPose();
        // Moves to the block's horizontal centre so the facing rotation turns the text about the
        // middle of the block.
        ps.translate(0.5, 0.0, 0.5);
        ps.rotate(Axis.YP.rotationDegrees(-s.facing.toYRot()));
        if (s.sign) {
            // The sign's name, centred, drawn on both sides.
            for (int side = 0; side < 2; side++) {
                ps.pushPose();
                // The second pass is rotated half a turn, so the same text reads correctly from
                // behind.
                if (side == 1) ps.rotate(Axis.YP.rotationDegrees(180));
                ps.translate(0, 0.625, 0.10);
                line(ps, collector, s, 0, 0.86, 0.020);
                ps.popPose();
            }
        } else {
            // Up to five lines stacked downward from 13.4/16, the title line a little larger.
            ps.translate(0, 0, 0.10);
            double y = 13.4;
            // Board lines are numbered from 0, so the cap of five lines leaves room for the title
            // and at most four rows. Any further destinations are not drawn.
            for (int i = 0; i < s.lines.size() && i < 5; i++) {
                ps.pushPose();
                ps.translate(0, y / 16.0, 0);
                line(ps, collector, s, i, 0.90, i == 0 ? 0.0090 : 0.0075);
                ps.popPose();
                // The title takes a larger step than the rows. Traced heights in sixteenths: 13.4,
                // 10.6, 8.3, 6.0, 3.7.
                y -= i == 0 ? 2.8 : 2.3;
            }
        }
        ps.popPose();
    }

    private void line(PoseStack ps, SubmitNodeCollector collector, State s, int i, double width, double size) {
        FormattedCharSequence text = s.lines.get(i).getVisualOrderText();
        int w = font.width(text);
        // The text is drawn at the preferred size unless that would be wider than width blocks.
        // Example: a 200-unit-wide line at size 0.0075 would be 1.5 wide, so with width 0.90 the
        // scale drops to 0.0045. max(1, w) avoids dividing by zero on empty text.
        double scale = Math.min(size, width / Math.max(1, w));
        ps.pushPose();
        // The negative y scale flips the text upright, since font coordinates grow downward.
        ps.scale((float) scale, (float) -scale, (float) scale);
        // Offsetting by half the width centres the line horizontally, and -4.5 lifts it so the
        // anchor falls near its vertical middle. The polygon-offset mode keeps the text from
        // fighting with the face it lies on.
        collector.submitText(ps, -w / 2.0f, -4.5f, text, false, Font.DisplayMode.POLYGON_OFFSET,
                0xF000F0, s.colours.get(i), 0, 0);
        ps.popPose();
    }
}
