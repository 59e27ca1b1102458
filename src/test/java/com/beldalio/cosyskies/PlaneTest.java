/*
 * Tests planes from placement to pickup: fitting and protection checks, seaplanes on water, dye
 * and seats, then flight driven by held keys over ticked time, covering take-off, ceiling, stall,
 * landing, bouncing, splashing, crashing, the world edge and bailing out, and finally save and
 * load. The airborne helper gets a plane into the air for the tests that start in flight. keys
 * takes forward, backward, jump and sprint in that order, and fly holds them for a set number of
 * ticks. Counters on the plane, such as landings, bounces and crashes, and its hint value are
 * checked together with the keys of the messages shown to the players.
 */
package com.beldalio.cosyskies;

import static com.beldalio.cosyskies.TestWorld.keys;
import static com.beldalio.cosyskies.TestWorld.said;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import start.Start;

public class PlaneTest {
    private TestWorld w;

    @Before
    public void setUp() {
        w = new TestWorld();
    }

    @After
    public void tearDown() {
        // maxAltitude is a static setting, so the 68 set by the ceiling test is put back to 250
        // before the next test.
        SkiesConfig.maxAltitude = 250;
    }

    private List<PlaneEntity> planes() {
        // Only planes that have not been removed, so one that has been picked up drops out.
        return w.level.getEntities().stream().filter(e -> e instanceof PlaneEntity && !e.isRemoved()).map(e -> (PlaneEntity) e).toList();
    }

    /**
     * The pilot boards a light plane on the runway, holds forward for 160 ticks to build speed,
     * then forward with jump for 40 ticks to lift off.
     */
    private PlaneEntity airborne(ServerPlayer pilot) {
        PlaneEntity plane = w.plane(PlaneType.LIGHT_PLANE, 0.5, 0.5);
        Start.interact(pilot, plane);
        w.fly(pilot, keys(true, false, false, false), 160);
        w.fly(pilot, keys(true, false, true, false), 40);
        return plane;
    }

    @Test
    public void placingAPlaneUsesUpTheItem() {
        ItemStack item = new ItemStack(CosySkies.planeItem(PlaneType.LIGHT_PLANE, PlaneColour.SUNNY_YELLOW));
        // A click on the top face of the block at y 62 puts the plane at y 63, in the item's
        // colour, and uses the item up.
        assertEquals(InteractionResult.SUCCESS, w.useOn(item, new BlockPos(0, 62, 0), Direction.UP));
        PlaneEntity plane = planes().getFirst();
        assertEquals(PlaneColour.SUNNY_YELLOW, plane.colour());
        assertEquals(63, plane.getY(), 1e-9);
        assertTrue(item.isEmpty());
    }

    @Test
    public void aPlaneIsRefusedWhereItDoesNotFitOrMayNotBeBuiltAndTheItemIsKept() {
        ItemStack item = new ItemStack(CosySkies.planeItem(PlaneType.LIGHT_PLANE, PlaneColour.SKY_BLUE));
        // A stone block at (1, 63, 0), right beside the spot, leaves no room for the plane.
        w.level.setBlock(new BlockPos(1, 63, 0), Blocks.STONE.defaultBlockState(), 0);
        assertEquals(InteractionResult.FAIL, w.useOn(item, new BlockPos(0, 62, 0), Direction.UP));
        assertEquals(List.of("message.cosyskies.no_room"), said(w.player));

        TestWorld.refuse = true;
        assertEquals(InteractionResult.FAIL, w.useOn(item, new BlockPos(0, 62, 10), Direction.UP));
        assertEquals(List.of("message.cosyskies.protected"), said(w.player));
        // A protection refusal fires the cancelled event once, for the plane's own spot, one block
        // above the clicked block.
        assertEquals(List.of(new BlockPos(0, 63, 10)), TestWorld.cancelled);
        assertEquals(1, item.getCount());
        assertTrue(planes().isEmpty());
    }

    @Test
    public void aSeaplaneIsSetAfloatWhereThePlayerLooksAtWater() {
        // A pitch of 90 looks straight down onto the water at (25, 5), and the seaplane floats at
        // y 62.8; looking down at dry ground at (0, -2) passes.
        w.player.snapTo(25, 63, 5, 0, 90);
        w.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CosySkies.planeItem(PlaneType.SEAPLANE, PlaneColour.MINT_GREEN)));
        assertEquals(InteractionResult.SUCCESS, Start.use(w.player));
        assertEquals(62.8, planes().getFirst().getY(), 1e-6);

        w.player.snapTo(0, 63, -2, 0, 90);
        assertEquals(InteractionResult.PASS, Start.use(w.player));
    }

    @Test
    public void dyeRepaintsAndClicksFillTheSeatsPilotFirst() {
        PlaneEntity plane = w.plane(PlaneType.LIGHT_PLANE, 0.5, 0.5);
        ItemStack dye = new ItemStack(PlaneColour.CHERRY_RED.dye(), 2);
        w.player.setItemInHand(InteractionHand.MAIN_HAND, dye);
        Start.interact(w.player, plane);
        // Two clicks with two dyes: the first repaints and uses one dye, the second finds the same
        // colour and uses none and shows no message.
        Start.interact(w.player, plane);
        assertEquals(PlaneColour.CHERRY_RED, plane.colour());
        assertEquals("the same colour again takes no dye", 1, dye.getCount());
        assertEquals(List.of("message.cosyskies.repainted"), said(w.player));

        w.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        ServerPlayer second = w.player(3, -2), third = w.player(-3, -2);
        // The first to click takes the pilot's seat and the second a passenger seat; a third gets
        // no seat, so a light plane holds two riders.
        Start.interact(w.player, plane);
        Start.interact(second, plane);
        Start.interact(third, plane);
        assertEquals(w.player, plane.pilot());
        assertEquals(List.of("message.cosyskies.pilot_seat"), said(w.player));
        assertEquals(List.of("message.cosyskies.passenger_seat"), said(second));
        assertEquals(List.of("message.cosyskies.no_seats"), said(third));
        assertNull(third.getVehicle());
    }

    @Test
    public void aPlaneTakesOffClimbsAndLandsOnTheRunway() {
        PlaneEntity plane = airborne(w.player);
        assertTrue(plane.airborne());
        assertTrue(plane.heightAboveGround() > 5);
        // Clears the messages shown during take-off.
        said(w.player);

        // Backward with sprint held for 240 ticks brings the plane down to a stop, with at least
        // one landing counted.
        w.fly(w.player, keys(false, true, false, true), 240);
        assertFalse(plane.airborne());
        assertEquals(0, plane.speed(), 1e-9);
        assertTrue(plane.landings >= 1);
        assertTrue(said(w.player).contains("message.cosyskies.smooth_landing"));
    }

    @Test
    public void aPlaneDoesNotLiftOffBelowTakeOffSpeedNorClimbPastTheCeiling() {
        PlaneEntity plane = w.plane(PlaneType.LIGHT_PLANE, 0.5, 0.5);
        Start.interact(w.player, plane);
        // Sixty ticks from rest with forward and jump do not reach take-off speed, so the plane
        // stays on the ground.
        w.fly(w.player, keys(true, false, true, false), 60);
        assertTrue(plane.speed() < PlaneType.LIGHT_PLANE.takeoffSpeed);
        assertFalse(plane.airborne());

        // The runway lies at y 63, so a ceiling of 68 leaves five blocks; the plane flies but
        // stays at or below 68 and shows the ceiling hint.
        SkiesConfig.maxAltitude = 68;
        w.fly(w.player, keys(true, false, true, false), 200);
        assertTrue(plane.airborne());
        assertTrue(plane.getY() <= 68);
        assertEquals(PlaneEntity.HINT_CEILING, plane.hint());
    }

    @Test
    public void eachPlaneOnlyCrawlsOnTheWrongSurface() {
        // A seaplane on the runway only crawls, at no more than 0.15, and shows the needs-water
        // hint.
        PlaneEntity seaplane = w.plane(PlaneType.SEAPLANE, 0.5, 0.5);
        Start.interact(w.player, seaplane);
        w.fly(w.player, keys(true, false, true, false), 200);
        assertTrue(seaplane.speed() <= 0.15);
        assertFalse(seaplane.airborne());
        assertEquals(PlaneEntity.HINT_NEEDS_WATER, seaplane.hint());

        // A light plane set on the water at (25, 62.55, 5) with no placer, and a second pilot
        // standing close by, only crawls at no more than 0.1 and shows the needs-land hint.
        PlaneEntity land = PlaneItem.place(w.level, new net.minecraft.world.phys.Vec3(25, 62.55, 5), 0f,
                PlaneType.LIGHT_PLANE, PlaneColour.SKY_BLUE, null);
        ServerPlayer pilot = w.player(22, 3);
        Start.interact(pilot, land);
        w.fly(pilot, keys(true, false, true, false), 100);
        assertTrue(land.speed() <= 0.1);
        assertEquals(PlaneEntity.HINT_NEEDS_LAND, land.hint());
    }

    @Test
    public void villagersRideInFreeSeatsButAVillagerFirstLeavesThePlaneUnmanned() {
        PlaneEntity plane = w.plane(PlaneType.LIGHT_PLANE, 0.5, 0.5);
        AbstractVillager first = new AbstractVillager(EntityType.VILLAGER, w.level), second = new AbstractVillager(EntityType.VILLAGER, w.level);
        // The villager takes the first seat but does not become the pilot; the player fills the
        // second seat, which leaves the plane with no pilot and no free seat, so the second
        // villager is turned away.
        assertTrue(first.startRiding(plane));
        Start.interact(w.player, plane);
        assertNull(plane.pilot());
        assertEquals(0, plane.freeSeats());
        assertFalse(second.startRiding(plane));
    }

    @Test
    public void aHardTouchdownBouncesALandPlaneSplashesOnWaterAndAWallAtSpeedIsACrash() {
        PlaneEntity plane = airborne(w.player);
        w.player.setLastClientInput(keys(true, false, false, true));
        // With forward and sprint held, the plane is ticked until its first landing, for at most
        // 100 ticks; a hard touchdown counts one bounce and shows the bumpy landing message.
        for (int i = 0; i < 100 && plane.landings == 0; i++) w.level.tick();
        assertEquals(1, plane.bounces);
        assertTrue(said(w.player).contains("message.cosyskies.bumpy_landing"));

        // Set over the water with throttle at zero, the light plane touches down again with no
        // second bounce and shows the land plane's splash message.
        plane.snapTo(25.5, 64.2, 1.5, 0, 0);
        plane.setThrottle(0);
        plane.setFlight(0.3, -0.1);
        w.player.setLastClientInput(keys(false, true, false, true));
        for (int i = 0; i < 100 && plane.landings == 1; i++) w.level.tick();
        assertEquals(1, plane.bounces);
        assertTrue(said(w.player).contains("message.cosyskies.splash_land_plane"));

        // A wall of tower cab blocks, from x -3 to 3 and y 63 to 66, stands at z 60; yaw 0 faces
        // south, toward +z, so flying forward from z 10.5 runs into it at speed.
        for (int x = -3; x <= 3; x++)
            for (int y = 63; y <= 66; y++) w.level.setBlock(new BlockPos(x, y, 60), CosySkies.TOWER_CAB.defaultBlockState(), 0);
        plane.snapTo(0.5, 63, 10.5, 0, 0);
        w.fly(w.player, keys(true, false, false, false), 200);
        assertEquals(1, plane.crashes);
        assertTrue(said(w.player).contains("message.cosyskies.crash"));
    }

    @Test
    public void throttledBackInTheAirThePlaneStallsAndItsNoseDrops() {
        PlaneEntity plane = airborne(w.player);
        // Backward held for 120 ticks in the air takes the speed below stall speed, shows the
        // stall hint and tips the nose down.
        w.fly(w.player, keys(false, true, false, false), 120);
        assertTrue(plane.speed() < PlaneType.LIGHT_PLANE.stallSpeed);
        assertEquals(PlaneEntity.HINT_STALL, plane.hint());
        assertTrue(plane.pitchUp() < 0);
    }

    @Test
    public void aPlaneTurnsBackAtTheEdgeOfTheLoadedWorld() {
        // With the loaded area cut to a radius of 120, flying south for 200 ticks keeps the plane
        // below z 120 and shows the turn-back message.
        w.level.loadedRadius = 120;
        PlaneEntity plane = airborne(w.player);
        w.fly(w.player, keys(true, false, false, false), 200);
        assertTrue(plane.getZ() < 120);
        assertTrue(said(w.player).contains("message.cosyskies.turn_back"));
    }

    @Test
    public void leavingInTheAirOpensAParachuteAndTheEmptyPlaneGlidesDownAndParks() {
        PlaneEntity plane = airborne(w.player);
        said(w.player);
        // Leaving in the air shows the parachute message and gives the player one effect, and the
        // plane is left with no pilot.
        w.player.stopRiding();
        assertEquals(List.of("message.cosyskies.parachute"), said(w.player));
        assertEquals(1, w.player.effects.size());
        assertNull(plane.pilot());

        // Ticks for up to 1200 ticks, until the empty plane is both down and stopped.
        for (int i = 0; i < 1200 && (plane.airborne() || plane.speed() > 0); i++) w.level.tick();
        assertFalse(plane.airborne());
        assertEquals(0, plane.speed(), 1e-9);
    }

    @Test
    public void onlyAnEmptyStoppedPlaneIsPickedUp() {
        PlaneEntity plane = w.plane(PlaneType.LIGHT_PLANE, 0.5, 0.5);
        ServerPlayer pilot = w.player(3, -2);
        Start.interact(pilot, plane);
        // w.player sneaks, so clicking the plane tries to pick it up; with a pilot aboard it is
        // refused as not empty.
        w.player.shift = true;
        Start.interact(w.player, plane);
        assertEquals(List.of("message.cosyskies.pick_up_empty"), said(w.player));

        // After 60 ticks of forward throttle the pilot gets off, and the plane is still moving, so
        // pickup is refused as not stopped.
        w.fly(pilot, keys(true, false, false, false), 60);
        pilot.stopRiding();
        Start.interact(w.player, plane);
        assertEquals(List.of("message.cosyskies.pick_up_stopped"), said(w.player));

        // A hundred ticks let it stop; a protection refusal still blocks the pickup, and once
        // allowed the plane is removed and its item, in the placed colour, goes to the first
        // inventory slot.
        for (int i = 0; i < 100; i++) w.level.tick();
        TestWorld.refuse = true;
        Start.interact(w.player, plane);
        assertEquals(List.of("message.cosyskies.protected"), said(w.player));
        TestWorld.refuse = false;
        Start.interact(w.player, plane);
        assertTrue(plane.isRemoved());
        assertEquals(CosySkies.planeItem(PlaneType.LIGHT_PLANE, PlaneColour.SKY_BLUE), w.player.getInventory().items.getFirst().getItem());
    }

    @Test
    public void aSavedPlaneLoadsWithItsColourAndFlight() {
        PlaneEntity plane = airborne(w.player);
        plane.setColour(PlaneColour.MIDNIGHT_BLACK);
        CompoundTag tag = new CompoundTag();
        // The plane is saved while in flight so that throttle, speed, vertical speed and pitch all
        // hold values, which must load back exactly.
        plane.saveWithoutId(tag);

        PlaneEntity copy = CosySkies.ENTITY_TYPES.get(PlaneType.LIGHT_PLANE).create(w.level, EntitySpawnReason.SPAWN_ITEM_USE);
        assertNotNull(copy);
        copy.load(tag);
        assertEquals(PlaneColour.MIDNIGHT_BLACK, copy.colour());
        assertEquals(plane.throttle(), copy.throttle(), 0f);
        assertEquals(plane.speed(), copy.speed(), 0);
        assertEquals(plane.verticalSpeed(), copy.verticalSpeed(), 0);
        assertEquals(plane.pitchUp(), copy.pitchUp(), 0f);
    }
}
