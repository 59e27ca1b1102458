/*
 * Tests the airport blocks in a fresh world per test: the hangar door opening and closing as a
 * group, the airport sign's naming and the Airports lookup built on it, the departures board's
 * list, the runway light against night and rain, and the turning of FacingBlock. Each test places
 * blocks through put, acts by the player's clicks or by ticking the level, then checks block state
 * values and the message keys that TestWorld.said collects and clears. TestWorld.refuse is static
 * and shared by all tests; the TestWorld constructor resets it, so a test that sets it cannot leak
 * a refusal into the next.
 */
package com.beldalio.cosyskies;

import static com.beldalio.cosyskies.TestWorld.said;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import start.Start;

public class AirportBlocksTest {
    private TestWorld w;

    @Before
    public void setUp() {
        // The TestWorld constructor also empties the cancelled list and Airports and adds a player
        // at (0, 63, -2), so no test sees another test's signs.
        w = new TestWorld();
    }

    private BlockState at(int x, int y, int z) {
        return w.level.getBlockState(new BlockPos(x, y, z));
    }

    /** The block is set at x, y, z by the player, who stands south-facing at the start. */
    private void put(Block block, int x, int y, int z) {
        Start.place(w.player, block, new BlockPos(x, y, z));
    }

    /**
     * Builds a wall two blocks high at x 10, 11, 12 and 14, leaving x 13 empty, so 10 to 12 make
     * one door and 14 stands apart as a second door.
     */
    private void hangarDoor() {
        for (int y = 63; y <= 64; y++)
            for (int x : new int[] {10, 11, 12, 14}) put(CosySkies.HANGAR_DOOR, x, y, 20);
    }

    /**
     * A name tag with a custom name, which the airport sign takes as its new name when clicked
     * with it.
     */
    private ItemStack nameTag(String name) {
        ItemStack tag = new ItemStack(Items.NAME_TAG);
        tag.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        return tag;
    }

    @Test
    public void aHangarDoorOpensAndClosesAsOneUpToAGap() {
        hangarDoor();
        // Only the upper block of each two-high column is marked TOP.
        assertTrue(at(10, 64, 20).getValue(HangarDoorBlock.TOP));
        assertFalse(at(10, 63, 20).getValue(HangarDoorBlock.TOP));

        // One click on a single block, (11, 64), opens all six blocks from x 10 to 12 in both
        // rows.
        w.useOn(ItemStack.EMPTY, new BlockPos(11, 64, 20), Direction.NORTH);
        for (int x = 10; x <= 12; x++)
            for (int y = 63; y <= 64; y++) assertTrue(at(x, y, 20).getValue(HangarDoorBlock.OPEN));
        assertFalse("past the gap is another door", at(14, 63, 20).getValue(HangarDoorBlock.OPEN));
        // An open door block has an empty collision shape.
        assertTrue(at(10, 63, 20).getCollisionShape(w.level, new BlockPos(10, 63, 20)).isEmpty());
        // said clears the overlay, so the next check sees only the closing message.
        assertEquals(List.of("message.cosyskies.door_open"), said(w.player));

        // Clicking a different block of the same door, the lower left one, closes the whole group
        // again.
        w.useOn(ItemStack.EMPTY, new BlockPos(10, 63, 20), Direction.NORTH);
        assertFalse(at(12, 64, 20).getValue(HangarDoorBlock.OPEN));
        assertEquals(List.of("message.cosyskies.door_closed"), said(w.player));
    }

    @Test
    public void aDoorWithOneProtectedBlockStaysShut() {
        hangarDoor();
        // With refuse set, the break listener refuses every change, so the toggle fails and not
        // one block of the door opens.
        TestWorld.refuse = true;
        assertFalse(HangarDoorBlock.toggle(w.level, new BlockPos(11, 63, 20), w.player));
        for (int x = 10; x <= 12; x++) assertFalse(at(x, 63, 20).getValue(HangarDoorBlock.OPEN));
        assertEquals(List.of("message.cosyskies.protected"), said(w.player));
    }

    @Test
    public void aNameTagNamesTheAirportAndAnEmptyHandStepsThroughStockNames() {
        put(CosySkies.AIRPORT_SIGN, 5, 63, 5);
        BlockPos pos = new BlockPos(5, 63, 5);
        // The spaces around the text are trimmed and the stored name drops the last word, going
        // from "Cosy Field, the Sunniest Strip" to "Cosy Field, the Sunniest".
        w.useOn(nameTag("  Cosy Field, the Sunniest Strip  "), pos, Direction.NORTH);
        var sign = (AirportSignBlockEntity) w.level.getBlockEntity(pos);
        assertEquals("Cosy Field, the Sunniest", sign.name());
        // The lookup from 15 blocks east of the sign, within a range of 32, finds the same name.
        assertEquals("Cosy Field, the Sunniest", Airports.nameNear(w.level, new BlockPos(20, 63, 5), 32));
        // getLast is used because the overlay was not cleared here.
        assertEquals("message.cosyskies.sign_named", w.player.overlay.getLast().getKey());

        // After a custom name, an empty hand starts the stock names at index 0 and each further
        // click moves one step on.
        w.useOn(ItemStack.EMPTY, pos, Direction.NORTH);
        assertEquals(AirportSignBlockEntity.STOCK_NAMES[0], sign.name());
        w.useOn(ItemStack.EMPTY, pos, Direction.NORTH);
        assertEquals(AirportSignBlockEntity.STOCK_NAMES[1], sign.name());

        TestWorld.refuse = true;
        // A refused name tag leaves the name as it was.
        w.useOn(nameTag("Elsewhere"), pos, Direction.NORTH);
        assertEquals(AirportSignBlockEntity.STOCK_NAMES[1], sign.name());
        TestWorld.refuse = false;

        w.level.removeBlock(pos, false);
        // Removing the sign block takes it out of Airports, so even at its own position the lookup
        // returns null.
        assertNull(Airports.nameNear(w.level, pos, 32));
    }

    @Test
    public void theDeparturesBoardListsTheOtherAirportsFromItsOwn() {
        String[] names = {"Home Field", "Echo", "Delta", "Charlie", "Bravo", "Alpha"};
        for (int i = 0; i < names.length; i++) {
            // The home sign is at (5, 63, 0) and the five others at x -30, at z 40, 80, 120, 160
            // and 200; the board goes one block east of the home sign.
            put(CosySkies.AIRPORT_SIGN, i == 0 ? 5 : -30, 63, i * 40);
            w.useOn(nameTag(names[i]), new BlockPos(i == 0 ? 5 : -30, 63, i * 40), Direction.NORTH);
        }
        put(CosySkies.DEPARTURES_BOARD, 6, 63, 0);
        var board = (DeparturesBoardBlockEntity) w.level.getBlockEntity(new BlockPos(6, 63, 0));
        // Ten ticks give the board time to fill its home name and list.
        for (int i = 0; i < 10; i++) w.level.tick();
        assertEquals("Home Field", board.home());
        // Of the five other names, the first four in alphabetical order are expected, so Echo is
        // left out.
        assertEquals(List.of("Alpha", "Bravo", "Charlie", "Delta"), board.destinations());

        // Renaming the sign at z 40 from Echo to Aardvark moves it to the head of the list and
        // pushes Delta off.
        w.useOn(nameTag("Aardvark"), new BlockPos(-30, 63, 40), Direction.NORTH);
        // The board shows the rename only after a full REFRESH period of ticks.
        for (int i = 0; i < DeparturesBoardBlock.REFRESH; i++) w.level.tick();
        assertEquals(List.of("Aardvark", "Alpha", "Bravo", "Charlie"), board.destinations());
        assertEquals(DeparturesBoardBlockEntity.flight("Alpha"), DeparturesBoardBlockEntity.flight("Alpha"));
        // The same name gives the same flight code each time, ending in a space and a three-digit
        // number from 100 to 999.
        assertTrue(DeparturesBoardBlockEntity.flight("Alpha").matches(".+ [1-9]\\d\\d"));
    }

    @Test
    public void runwayLightsComeOnWhenItGetsDark() {
        put(CosySkies.RUNWAY_LIGHT, 3, 63, 30);
        assertFalse(at(3, 63, 30).getValue(RunwayLightBlock.LIT));
        w.level.setDayTime(13500);
        // CHECK plus 20 ticks lets at least one darkness check run after the time jumps to 13500.
        for (int i = 0; i < RunwayLightBlock.CHECK + 20; i++) w.level.tick();
        assertTrue(at(3, 63, 30).getValue(RunwayLightBlock.LIT));
        // A lit light gives a light level of 12.
        assertEquals(12, RunwayLightBlock.light(at(3, 63, 30)));

        w.level.setDayTime(6000);
        // At midday with full rain, the level does not count as dark outside, but dark() still
        // switches the lights on.
        w.level.rain = 1;
        assertFalse("a darkened sky counts even before it is dark out", w.level.isDarkOutside());
        assertTrue(RunwayLightBlock.dark(w.level));
        // A level built from DimensionType(true) also counts as dark.
        assertTrue(RunwayLightBlock.dark(new ServerLevel(Level.OVERWORLD, new DimensionType(true))));
    }

    @Test
    public void facingBlocksTurnToOrAwayFromThePlacerWithTheirShape() {
        // The player looks south, so the centre line, which faces the placer, turns north, and the
        // edge line, which faces along the look, turns south.
        put(CosySkies.CENTRE_LINE, 0, 63, 0);
        put(CosySkies.EDGE_LINE, 1, 63, 0);
        assertEquals(Direction.NORTH, at(0, 63, 0).getValue(FacingBlock.FACING));
        assertEquals(Direction.SOUTH, at(1, 63, 0).getValue(FacingBlock.FACING));

        BlockState north = CosySkies.TAXIWAY_SIGN.defaultBlockState();
        BlockState east = north.setValue(FacingBlock.FACING, Direction.EAST);
        assertEquals(Block.box(0, 0, 6, 16, 12, 10), north.getShape(w.level, new BlockPos(0, 70, 0)));
        // Turning east swaps x and z: the box spanning z 6 to 10 becomes one spanning x 6 to 10.
        assertEquals(Block.box(6, 0, 0, 10, 12, 16), east.getShape(w.level, new BlockPos(0, 70, 0)));
    }
}
