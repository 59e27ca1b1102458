package com.beldalio.cosyskies;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import start.Start;

/** For the tests: the mod booted once by the start example, and a fresh flat world with a player in it. */
public final class TestWorld {
    /** While set, the protection listener refuses every change. */
    public static boolean refuse;
    /** Positions the cancelled-break event was fired for. */
    public static final List<BlockPos> cancelled = new ArrayList<>();

    static {
        try {
            Start.boot();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, be) -> !refuse);
        PlayerBlockBreakEvents.CANCELED.register((level, player, pos, state, be) -> cancelled.add(pos));
    }

    public final ServerLevel level = Start.world();
    public final ServerPlayer player;

    public TestWorld() {
        refuse = false;
        cancelled.clear();
        Airports.clear();
        player = player(0, -2);
    }

    public ServerPlayer player(double x, double z) {
        ServerPlayer p = new ServerPlayer(level);
        p.snapTo(x, 63, z, 0, 0);
        level.addFreshEntity(p);
        return p;
    }

    /** The player right-clicks the face of a block holding the stack. */
    public InteractionResult useOn(ItemStack held, BlockPos pos, Direction face) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return Start.useOn(player, pos, face);
    }

    /** A plane placed on the runway at x, z by the player. */
    public PlaneEntity plane(PlaneType type, double x, double z) {
        return PlaneItem.place(level, new net.minecraft.world.phys.Vec3(x, 63, z), 0f, type, PlaneColour.SKY_BLUE, player);
    }

    /** The pilot holds the keys for some ticks. */
    public void fly(ServerPlayer pilot, Input keys, int ticks) {
        pilot.setLastClientInput(keys);
        for (int i = 0; i < ticks; i++) level.tick();
    }

    /** The keys of the messages the player was shown since last asked. */
    public static List<String> said(Player p) {
        List<String> keys = p.overlay.stream().map(Component::getKey).toList();
        p.overlay.clear();
        return keys;
    }

    public static Input keys(boolean forward, boolean backward, boolean jump, boolean sprint) {
        return new Input(forward, backward, false, false, jump, false, sprint);
    }
}
