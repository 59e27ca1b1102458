/*
 * Holds a board's home airport name and up to four destination names on the server, saves them
 * with the block, and mirrors them to clients. refresh asks Airports for the airport named nearby
 * and its destinations, and trims the list to ROWS. Only when the name or the list differs from
 * what is stored does it replace them, mark the block entity changed and send a block update. The
 * update tag is built by the same save logic, so clients read it back through loadAdditional.
 * flight and status are static functions of a name and of game time, so they need no stored state.
 */
package com.beldalio.cosyskies;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * The information behind a departures board: the airport it is hung at, and the destinations served from there,
 * shown one flight per line with an airline, a number and a status.
 *
 * <p>The home airport is the one whose name is found near the board; the destinations are looked up for it.
 */
public class DeparturesBoardBlockEntity extends BlockEntity {
    /** The most flights a board shows. */
    public static final int ROWS = 4;

    /** The airlines that the flight numbers are made up from. */
    public static final String[] AIRLINES = {
        "Puffin Air", "Cosy Wings", "Bumblebee", "Skylark",
        "Dandelion", "Robin Air", "Cloudhopper", "Teacup Air"
    };

    /** The statuses a flight cycles through, as translation-key suffixes; "on time" is listed twice so it shows longer. */
    public static final String[] STATUS = {"status_boarding", "status_on_time", "status_on_time", "status_taxiing", "status_departed"};

    /**
     * An empty string means no airport was found near the board; refresh stores "" when the lookup
     * returns null.
     */
    private String home = "";
    /**
     * Holds at most ROWS entries after refresh or load. The same list object is kept and refilled,
     * and destinations() returns it directly.
     */
    private final List<String> destinations = new ArrayList<>();

    public DeparturesBoardBlockEntity(BlockPos pos, BlockState state) {
        super(CosySkies.BOARD_BE, pos, state);
    }

    public String home() { return home; }
    public List<String> destinations() { return destinations; }

    /**
     * The flight number for a place: derived from the name's hash, so it is the same every time.
     *
     * @return something like {@code "Puffin Air 231"}
     */
    public static String flight(String destination) {
        int h = Math.abs(destination.hashCode());
        // The hash picks the airline by remainder and the number from the quotient, so the number
        // always falls between 100 and 999. For h = 2000: 2000 % 8 = 0 picks the first airline,
        // and 100 + (2000 / 8) % 900 = 100 + 250 = 350.
        return AIRLINES[h % AIRLINES.length] + " " + (100 + (h / AIRLINES.length) % 900);
    }

    /**
     * What a flight is doing right now — a short cycle, so a board is worth a look now and then.
     *
     * @param row      the flight's place down the board; rows are out of step with one another, so the board never reads as one
     * @param gameTime the level's game time
     * @return the status key, from {@link #STATUS}
     */
    public static String status(int row, long gameTime) {
        // Each status lasts 1200 ticks; rows are offset so that not every flight is doing the same at once.
        return STATUS[Math.floorMod((gameTime / 1200L) + row * 2L, STATUS.length)];
    }

    /**
     * Work out which airport the board belongs to (the one named within 32 blocks) and which destinations it
     * serves, and sync to clients if anything changed. Does nothing on the client.
     */
    public void refresh() {
        // Lookups run only on the server; a client copy gets its values only from update packets.
        if (level == null || level.isClientSide()) return;
        String h = Airports.nameNear(level, getBlockPos(), 32);
        List<String> d = Airports.destinations(level, h);
        // Copying the first ROWS names into a new list keeps d apart from the list the lookup
        // returned.
        if (d.size() > ROWS) d = new ArrayList<>(d.subList(0, ROWS));
        // A null lookup and an empty name both mean no home airport, so the comparison below
        // treats them alike.
        String newHome = h == null ? "" : h;

        // Comparing first avoids a save and a packet on every call when nothing changed. List
        // equality also compares order, so the same names in a new order count as a change.
        if (!newHome.equals(home) || !d.equals(destinations)) {
            home = newHome;
            destinations.clear();
            destinations.addAll(d);
            setChanged();
            // UPDATE_CLIENTS sends the block to watching clients, which receive the data from
            // getUpdatePacket and getUpdateTag.
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key reads as empty, so a blank save loads as a board with no airport.
        home = input.getStringOr("Home", "");
        destinations.clear();
        // Reads Dest0 to Dest3 and skips empty values, so no blank entry is ever stored.
        for (int i = 0; i < ROWS; i++) {
            String s = input.getStringOr("Dest" + i, "");
            if (!s.isEmpty()) destinations.add(s);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putString("Home", home);
        // Writes one DestN key per destination, counting from 0; loadAdditional reads back at most
        // ROWS of them.
        for (int i = 0; i < destinations.size(); i++) {
            output.putString("Dest" + i, destinations.get(i));
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // saveCustomOnly runs saveAdditional, so clients receive the Home and DestN keys and read
        // them with loadAdditional.
        return saveCustomOnly(registries);
    }
}
