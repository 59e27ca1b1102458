/*
 * Stores one sign's airport name, saves it under "Name" and sends it to clients. On the server,
 * every path that attaches or changes the entity (setLevel, clearRemoved, loadAdditional, setName)
 * writes the effective name into Airports. An empty stored name means unnamed; name() then
 * supplies a stock name chosen by block position. Since every stock name is non-empty, the
 * registry never receives "".
 */
package com.beldalio.cosyskies;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/** Holds the airport name for a sign. */
public class AirportSignBlockEntity extends BlockEntity {

    /** Default names: an unnamed sign picks one by block position; empty-handed clicks cycle through them. */
    public static final String[] STOCK_NAMES = {
            "Maple Field", "Puffin Point", "Cloudy Downs", "Harbour Airstrip",
            "Honeybee Heath", "Sunny Meadow Airfield", "Willow Green", "Lantern Cross",
            "Pebble Bay", "Kettle Hill", "Acorn Wood", "Bramble Moor", "Foxglove Flats",
            "Clover Island", "Old Orchard", "Windy Ridge"
    };


    /**
     * The greatest number of characters setName keeps.
     */
    public static final int MAX_LENGTH = 24;

    /**
     * Empty means no custom name. It is saved as empty, so the position-based default is worked
     * out again after each load.
     */
    private String name = "";

    public AirportSignBlockEntity(BlockPos pos, BlockState state) {
        super(CosySkies.SIGN_BE, pos, state);
    }

    public String name() {
        // floorMod keeps the index in 0–15 even for a negative hashCode. For example, a hash of -3
        // gives index 13.
        return name.isEmpty() ? STOCK_NAMES[Math.floorMod(getBlockPos().hashCode(), STOCK_NAMES.length)] : name;
    }

    public void setName(String n) {
        // A 30-character name keeps only its first 24 characters.
        name = n.length() > MAX_LENGTH ? n.substring(0, MAX_LENGTH) : n;
        setChanged();
        // The level is null before the entity is attached to a world. Clients only mirror the name
        // and never update the registry.
        if (level != null && !level.isClientSide()) {
            // With UPDATE_CLIENTS, the server sends getUpdatePacket to the clients that are
            // watching, so the new name appears without reloading the chunk.
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
            // The registry gets name(), not the raw field, so clearing a name records the stock
            // default instead.
            Airports.put(level, getBlockPos(), name());
        }
    }

    /** The stock name after the current one, wrapping; a custom name snaps to the first stock. */
    public String nextStockName() {
        // The search starts from name(), so an unnamed sign steps on from its own default. For
        // example, "Windy Ridge" at index 15 wraps to (15 + 1) % 16 = 0, "Maple Field".
        String now = name();
        for (int i = 0; i < STOCK_NAMES.length; i++) {
            if (STOCK_NAMES[i].equals(now)) return STOCK_NAMES[(i + 1) % STOCK_NAMES.length];
        }
        // A custom name that is not in the list matches nothing and falls through to the first
        // stock name.
        return STOCK_NAMES[0];
    }

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        // Registers as soon as the entity is attached. loadAdditional registers again, so the
        // stored name wins whichever of the two runs last.
        if (!level.isClientSide()) Airports.put(level, getBlockPos(), name());
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // Runs when a removed entity is put back into the level, which re-adds an entry that
        // Airports.remove may have dropped.
        if (level != null && !level.isClientSide()) Airports.put(level, getBlockPos(), name());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key gives "", so the sign falls back to its stock name.
        name = input.getStringOr("Name", "");
        if (level != null && !level.isClientSide()) Airports.put(level, getBlockPos(), name());
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // The raw field is saved, not name(), so an unnamed sign stays unnamed after reloading.
        output.putString("Name", name);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the tag from getUpdateTag below.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Only this entity's own data, the Name, goes to the client.
        return saveCustomOnly(registries);
    }
}
