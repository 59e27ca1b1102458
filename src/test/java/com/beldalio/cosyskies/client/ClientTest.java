/*
 * Checks the client side: the HUD readout and help card that Start.hud returns for the pilot and
 * for a passenger, the drawing of planes and of airport block entities through Start.draw, and the
 * windsock mesh. The HUD is read for Minecraft.getInstance().player, so setUp points it at the
 * test player and tearDown clears it, keeping it from carrying over into other tests; a test that
 * switches to another player switches back before the checks that follow.
 */
package com.beldalio.cosyskies.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.beldalio.cosyskies.CosySkies;
import com.beldalio.cosyskies.PlaneEntity;
import com.beldalio.cosyskies.PlaneType;
import com.beldalio.cosyskies.TestWorld;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import start.Start;

public class ClientTest {
    private TestWorld w;

    @Before
    public void setUp() {
        w = new TestWorld();
        Minecraft.getInstance().player = w.player;
    }

    @After
    public void tearDown() {
        Minecraft.getInstance().player = null;
    }

    /**
     * Drawn text appears inside double quotes, so the text must match a whole quoted entry, not
     * just part of a longer label.
     */
    private static boolean shows(List<String> drawn, String text) {
        return drawn.stream().anyMatch(s -> s.contains("\"" + text + "\""));
    }

    @Test
    public void thePilotSeesTheReadoutAndTheHelpCardFollowsItsKey() {
        PlaneEntity plane = w.plane(PlaneType.LIGHT_PLANE, 0.5, 0.5);
        // Before anyone boards, the HUD draws nothing.
        assertTrue(Start.hud().isEmpty());
        Start.interact(w.player, plane);
        List<String> seen = Start.hud();
        assertTrue(shows(seen, "Sky Blue Light Plane"));
        assertTrue(shows(seen, "Throttle 0% ▯▯▯▯▯▯▯▯"));
        // The plane is placed at yaw 0, which reads as south, 180°.
        assertTrue(shows(seen, "Heading S 180°"));
        assertTrue("the first boardings open the help card", SkiesHud.helpShowing());
        assertTrue(shows(seen, "Left Shift: leave the plane"));
        assertTrue("the help key is H out of the box", shows(seen, "H: hide this help"));

        // Each click of the help key flips the card: the first hides it, the second shows it
        // again.
        CosySkiesClient.HELP.click();
        assertFalse(shows(Start.hud(), "Left Shift: leave the plane"));
        CosySkiesClient.HELP.click();
        assertTrue(shows(Start.hud(), "Left Shift: leave the plane"));

        ServerPlayer passenger = w.player(3, -2);
        Start.interact(passenger, plane);
        Minecraft.getInstance().player = passenger;
        seen = Start.hud();
        // The passenger's HUD has no throttle line but does show the last line that SkiesHud.lines
        // gives for a passenger.
        assertFalse(seen.stream().anyMatch(s -> s.contains("Throttle")));
        assertTrue(seen.stream().anyMatch(s -> s.contains(SkiesHud.lines(plane, false).getLast().getString())));

        Minecraft.getInstance().player = w.player;
        // Getting off empties the HUD and closes the help card.
        w.player.stopRiding();
        assertTrue(Start.hud().isEmpty());
        assertFalse("getting off puts the card away", SkiesHud.helpShowing());
    }

    @Test
    public void planesAndAirportFittingsAreDrawn() {
        PlaneEntity plane = w.plane(PlaneType.SEAPLANE, 0.5, 0.5);
        assertFalse(Start.draw(plane).isEmpty());

        Block[] fittings = {CosySkies.WINDSOCK, CosySkies.RADAR_DISH, CosySkies.AIRPORT_SIGN, CosySkies.DEPARTURES_BOARD};
        // The four fittings are placed side by side at x 10 to 13, with the sign at 12 and the
        // board at 13.
        for (int i = 0; i < fittings.length; i++) {
            Block b = fittings[i];
            BlockPos at = new BlockPos(10 + i, 63, 8);
            Start.place(w.player, b, at);
            List<String> drawn = Start.draw(w.level.getBlockEntity(at), w.player.position());
            assertFalse(b + " draws", drawn.isEmpty());
            // The sign draws text on both faces, giving two entries that start with "text".
            if (b == CosySkies.AIRPORT_SIGN) assertEquals("both faces", 2, drawn.stream().filter(s -> s.startsWith("text")).count());
        }
        // A second windsock stacked on the first: only the top block draws the sock.
        Start.place(w.player, CosySkies.WINDSOCK, new BlockPos(10, 64, 8));
        List<String> pole = Start.draw(w.level.getBlockEntity(new BlockPos(10, 63, 8)), w.player.position());
        List<String> top = Start.draw(w.level.getBlockEntity(new BlockPos(10, 64, 8)), w.player.position());
        assertTrue("only the top of a windsock stack draws the sock", pole.isEmpty() && !top.isEmpty());
        // Ten ticks let the board pick up the stock name of the sign beside it, and its first
        // drawn entry is headed with that name.
        for (int i = 0; i < 10; i++) w.level.tick();
        List<String> board = Start.draw(w.level.getBlockEntity(new BlockPos(13, 63, 8)), w.player.position());
        String sign = ((com.beldalio.cosyskies.AirportSignBlockEntity) w.level.getBlockEntity(new BlockPos(12, 63, 8))).name();
        assertTrue(board.getFirst().contains("Departures — " + sign));
    }

    @Test
    public void aWindsockInLittleWindHangsDownFromItsPole() {
        List<Float> heights = new ArrayList<>();
        // The mesh records the y of every vertex; with the pole head at 0.92 and little wind, the
        // average ring height must lie more than 0.2 below the head.
        PlaneModels.sock(new Mesh(new PoseStack().last(), SubmitNodeCollector.positions(at -> heights.add(at.y)), 0), 0.92, 0, 0.15, 0);
        assertTrue("the rings hang below the pole head", heights.stream().mapToDouble(y -> y).average().orElseThrow() < 0.92 - 0.2);
    }
}
