// Stand-in for the game (not its real code): a map-backed world of blocks, block entities and entities, with time, weather,
// scheduled ticks and collision. Sounds, particles, game events and block-entity packets are recorded in lists.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class Level implements LevelReader, ScheduledTickAccess {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.<Level>createRegistryKey(Identifier.withDefaultNamespace("dimension")), Identifier.withDefaultNamespace("overworld"));

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<Object[]> ticks = new ArrayList<>();
    private final RandomSource random = RandomSource.create(0);
    private long gameTime;
    private long dayTime;
    public float rain, thunder;
    /** Chunks within this many blocks of the origin, on x and z, are loaded and ticking. */
    public int loadedRadius = 256;
    /** Blocks within this many blocks of the origin are spawn-protected; negative is none. */
    public int protectRadius = -1;
    public final List<String> sounds = new ArrayList<>();
    public final List<String> particles = new ArrayList<>();
    public final List<String> gameEvents = new ArrayList<>();
    public final List<Packet<?>> sentPackets = new ArrayList<>();

    public Level(ResourceKey<Level> dimension, DimensionType type, boolean clientSide) {
        this.dimension = dimension;
        this.dimensionType = type;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    public boolean isClientSide() { return clientSide; }
    public RandomSource getRandom() { return random; }
    /**
     * Fixed here for every dimension; the game takes the height range from the dimension type.
     */
    public int getMinY() { return -64; }
    public int getMaxY() { return 319; }
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long t) { dayTime = t; }
    /**
     * The partial tick is ignored here; the game blends the previous and current rain level by it.
     */
    public float getRainLevel(float partial) { return rain; }
    public float getThunderLevel(float partial) { return thunder; }

    /** Sky darkening from 0 (bright noon) to 11 (night): the sun's height, dimmed further by rain and thunder. */
    public int getSkyDarken() {
        double sun = Math.sin(2 * Math.PI * Math.floorMod(dayTime, 24000L) / 24000.0);
        double light = Math.clamp(sun * 2 + 0.5, 0, 1) * (1 - rain * 0.3) * (1 - thunder * 0.3);
        return (int) Math.round((1 - light) * 11);
    }

    public boolean isDarkOutside() { return !dimensionType.hasFixedTime() && getSkyDarken() >= 4; }

    /**
     * A fixed square around the origin here; the game checks which chunks are loaded.
     */
    public boolean isLoaded(BlockPos pos) { return Math.abs(pos.getX()) <= loadedRadius && Math.abs(pos.getZ()) <= loadedRadius; }

    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= getMinY() && pos.getY() <= getMaxY() && Math.abs(pos.getX()) < 30_000_000 && Math.abs(pos.getZ()) < 30_000_000;
    }

    public boolean mayInteract(Player player, BlockPos pos) {
        // Spawn protection is a square around the origin here, not around the world spawn as in
        // the game.
        boolean spawn = Math.max(Math.abs(pos.getX()), Math.abs(pos.getZ())) <= protectRadius;
        return isInWorldBounds(pos) && !spawn;
    }

    // ----- blocks -----

    @Override public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    @Override public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public void setBlockEntity(BlockEntity be) {
        blockEntities.put(be.getBlockPos(), be);
        be.setLevel(this);
        be.clearRemoved();
    }

    /** Sets a block: swaps block entities when the block changes, runs the new state's onPlace and lets neighbours update their shape. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (!isInWorldBounds(pos) || old.equals(state)) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (!old.is(state.getBlock())) {
            if (be != null) {
                be.setRemoved();
                blockEntities.remove(pos);
            }
            if (this instanceof ServerLevel server) old.affectNeighborsAfterRemoval(server, pos, false);
            if (state.getBlock() instanceof EntityBlock eb) setBlockEntity(eb.newBlockEntity(pos, state));
        } else if (be != null) {
            be.setBlockState(state);
        }
        // Runs on clients too here; the game calls onPlace only on the server.
        state.onPlace(this, pos, old, false);
        // Done whatever the flags say, with no neighbour-changed notices or client updates; the
        // game chooses these by the flags.
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            BlockState ns = getBlockState(n);
            BlockState updated = ns.updateShape(this, this, n, d.getOpposite(), pos, state, random);
            if (!updated.equals(ns)) setBlock(n, updated, flags);
        }
        return true;
    }

    /**
     * Always leaves air here and ignores moved; the game leaves the block's fluid, so a
     * waterlogged block becomes water.
     */
    public boolean removeBlock(BlockPos pos, boolean moved) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }

    /** Sends a block's update packet to the clients watching it; here it is kept in {@link #sentPackets}. */
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {
        BlockEntity be = getBlockEntity(pos);
        Packet<?> p = be == null ? null : be.getUpdatePacket();
        if (p != null) sentPackets.add(p);
    }

    @Override public void scheduleTick(BlockPos pos, Block block, int delay) {
        for (Object[] t : ticks) if (t[0].equals(pos) && t[1] == block) return;
        ticks.add(new Object[]{pos.immutable(), block, gameTime + delay});
    }

    public boolean hasScheduledTick(BlockPos pos, Block block) {
        return ticks.stream().anyMatch(t -> t[0].equals(pos) && t[1] == block);
    }

    // ----- entities and collision -----

    public boolean addFreshEntity(Entity e) {
        // Duplicates are added and true is always returned; the game's server refuses an entity it
        // already holds.
        entities.add(e);
        return true;
    }

    public java.util.Collection<BlockEntity> blockEntities() { return List.copyOf(blockEntities.values()); }
    public List<Entity> getEntities() { return entities.stream().filter(e -> !e.isRemoved()).toList(); }

    /** Block collision boxes and the boxes of entities that {@code e} collides with, touching {@code box}. */
    public List<AABB> collisions(@Nullable Entity e, AABB box) {
        List<AABB> out = new ArrayList<>();
        for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY) - 1; y <= (int) Math.floor(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    for (AABB b : getBlockState(p).getCollisionShape(this, p).move(x, y, z).toAabbs()) if (b.intersects(box)) out.add(b);
                }
        for (Entity o : getEntities()) {
            boolean solid = e == null ? o.canBeCollidedWith(null) : o != e && e.canCollideWith(o);
            if (solid && o.getBoundingBox().intersects(box)) out.add(o.getBoundingBox());
        }
        return out;
    }

    public boolean noCollision(@Nullable Entity e, AABB box) { return collisions(e, box).isEmpty(); }

    /** Whether a block placed here would overlap an entity that blocks building. */
    public boolean isUnobstructed(BlockState state, BlockPos pos) {
        for (AABB b : state.getCollisionShape(this, pos).move(pos.getX(), pos.getY(), pos.getZ()).toAabbs())
            for (Entity e : getEntities()) if (e.blocksBuilding && e.getBoundingBox().intersects(b)) return false;
        return true;
    }

    // ----- what players would see and hear -----

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The except player and the sound source are not used here; the game plays to nearby
        // players other than except.
        sounds.add(String.format("%s at %.1f %.1f %.1f volume %.2f pitch %.2f", sound.location(), x, y, z, volume, pitch));
    }

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void addParticle(Identifier type, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(String.format("%s at %.1f %.1f %.1f", type, x, y, z));
    }

    public void gameEvent(@Nullable Entity source, GameEvent event, Vec3 at) { gameEvents.add(event.name() + " at " + at); }

    // ----- time -----

    /** One game tick: time, due block ticks (on a server), then every entity not riding, each followed by its riders. */
    public void tick() {
        // Weather never changes and block entities are never ticked here, unlike the game.
        gameTime++;
        if (!dimensionType.hasFixedTime()) dayTime++;
        if (this instanceof ServerLevel server) {
            for (Object[] t : List.copyOf(ticks)) {
                if ((long) t[2] > gameTime) continue;
                ticks.remove(t);
                BlockState s = getBlockState((BlockPos) t[0]);
                if (s.is((Block) t[1])) s.tick(server, (BlockPos) t[0], random);
            }
        }
        for (Entity e : getEntities()) if (!e.isPassenger()) tickWithRiders(e);
        entities.removeIf(Entity::isRemoved);
    }

    private void tickWithRiders(Entity e) {
        if (e.isRemoved()) return;
        e.tick();
        for (Entity p : List.copyOf(e.getPassengers())) {
            if (p.getVehicle() != e) continue;
            tickWithRiders(p);
            if (p.getVehicle() == e) e.positionRider(p);
        }
    }
}
