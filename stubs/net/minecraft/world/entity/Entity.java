// Stand-in for the game (not its real code): an entity with position, rotation, motion, a box that collides with blocks
// and other entities, riders and vehicles, synced data and saved values.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class Entity {
    private static int nextId;
    private final int id = nextId++;
    public int tickCount;
    private final EntityType<?> type;
    private final Level level;
    protected final SynchedEntityData entityData;
    private final InterpolationHandler interpolation;
    private final List<Entity> passengers = new ArrayList<>();
    private @Nullable Entity vehicle;
    private double x, y, z;
    private float yRot, xRot, yHeadRot;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround, removed;
    public boolean blocksBuilding, horizontalCollision, minorHorizontalCollision, verticalCollision;
    public double fallDistance;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder b = new SynchedEntityData.Builder();
        defineSynchedData(b);
        entityData = b.build();
        interpolation = createInterpolationHandler();
    }

    protected void defineSynchedData(SynchedEntityData.Builder data) { }
    protected InterpolationHandler createInterpolationHandler() { return new InterpolationHandler(this, 1); }
    public InterpolationHandler getInterpolation() { return interpolation; }

    public int getId() { return id; }
    public Level level() { return level; }
    public EntityType<?> getType() { return type; }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(Vec3 at) { setPos(at.x, at.y, at.z); }

    public void snapTo(double x, double y, double z, float yaw, float pitch) {
        setPos(x, y, z);
        yRot = yRotO = yaw;
        xRot = xRotO = pitch;
    }

    public float getYRot() { return yRot; }
    public void setYRot(float r) { yRot = r; }
    public float getXRot() { return xRot; }
    public void setXRot(float r) { xRot = r; }
    public float getYHeadRot() { return yHeadRot; }
    public void setYHeadRot(float r) { yHeadRot = r; }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean g) { onGround = g; }
    public void resetFallDistance() { fallDistance = 0; }

    /**
     * The box is rebuilt from the standing size on every call; the game stores the box and updates
     * it when position or pose change.
     */
    public AABB getBoundingBox() { return getDimensions(Pose.STANDING).makeBoundingBox(position()); }

    public float maxUpStep() { return 0; }
    protected double getDefaultGravity() { return 0; }
    public boolean causeFallDamage(double distance, float multiplier, DamageSource source) { return false; }

    /** Moves by {@code d}, clipped against the world's collision boxes: Y first, then X and Z, stepping up to {@link #maxUpStep}. */
    public void move(MoverType type, Vec3 d) {
        List<AABB> hits = level.collisions(this, getBoundingBox().expandTowards(d.x, d.y, d.z).inflate(1e-7, 1e-7, 1e-7));
        Vec3 done = collide(getBoundingBox(), d, hits);
        if (maxUpStep() > 0 && (done.x != d.x || done.z != d.z) && (onGround || d.y < 0)) {
            AABB up = getBoundingBox().move(0, maxUpStep(), 0);
            List<AABB> around = level.collisions(this, up.expandTowards(d.x, 0, d.z).inflate(1e-7, maxUpStep(), 1e-7));
            if (level.noCollision(this, up)) {
                Vec3 stepped = collide(up, new Vec3(d.x, -maxUpStep(), d.z), around);
                if (stepped.x * stepped.x + stepped.z * stepped.z > done.x * done.x + done.z * done.z) done = stepped.add(0, maxUpStep(), 0);
            }
        }
        setPos(x + done.x, y + done.y, z + done.z);
        horizontalCollision = done.x != d.x || done.z != d.z;
        minorHorizontalCollision = false;
        verticalCollision = done.y != d.y;
        onGround = verticalCollision && d.y < 0;
        if (d.y < 0 && !onGround) fallDistance -= done.y;
        if (onGround && fallDistance > 0) {
            causeFallDamage(fallDistance, 1f, new DamageSource());
            resetFallDistance();
        }
    }

    private static Vec3 collide(AABB box, Vec3 d, List<AABB> hits) {
        double dy = d.y, dx = d.x, dz = d.z;
        for (AABB h : hits) dy = box.clip(Direction.Axis.Y, h, dy);
        box = box.move(0, dy, 0);
        for (AABB h : hits) dx = box.clip(Direction.Axis.X, h, dx);
        box = box.move(dx, 0, 0);
        for (AABB h : hits) dz = box.clip(Direction.Axis.Z, h, dz);
        return new Vec3(dx, dy, dz);
    }

    /**
     * Ticking here only counts ticks and keeps the last rotations; the game's base tick also
     * updates fire, fluid contact and other state.
     */
    public void tick() {
        tickCount++;
        yRotO = yRot;
        xRotO = xRot;
    }

    public boolean canCollideWith(Entity other) { return other.canBeCollidedWith(this) && !isPassengerOfSameVehicle(other); }
    public boolean canBeCollidedWith(@Nullable Entity other) { return false; }
    public boolean isPushable() { return false; }
    public boolean isPickable() { return false; }
    /** Whether this side moves the entity: the server, except for players, whom their own client moves. */
    public boolean isLocalInstanceAuthoritative() { return !level.isClientSide(); }

    // ----- riding -----

    public boolean startRiding(Entity v) {
        // Riding something already makes this fail here; the game first dismounts the entity from
        // its current vehicle and then mounts the new one.
        if (v == this || vehicle != null || !v.canAddPassenger(this)) return false;
        vehicle = v;
        v.addPassenger(this);
        return true;
    }

    public void stopRiding() {
        Entity v = vehicle;
        if (v == null) return;
        vehicle = null;
        v.removePassenger(this);
    }

    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
    protected void addPassenger(Entity passenger) { passengers.add(passenger); }
    protected void removePassenger(Entity passenger) { passengers.remove(passenger); }

    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public @Nullable Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.getFirst(); }
    public boolean hasPassenger(Entity e) { return passengers.contains(e); }
    public @Nullable Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public Entity getRootVehicle() { return vehicle == null ? this : vehicle.getRootVehicle(); }
    public boolean isPassengerOfSameVehicle(Entity e) { return getRootVehicle() == e.getRootVehicle(); }
    public @Nullable LivingEntity getControllingPassenger() { return null; }

    /** Puts a rider in its seat; the level calls this after ticking the rider. */
    public final void positionRider(Entity passenger) { positionRider(passenger, Entity::setPos); }

    protected void positionRider(Entity passenger, MoveFunction move) {
        Vec3 at = position().add(getPassengerAttachmentPoint(passenger, getDimensions(Pose.STANDING), 1f))
                .subtract(passenger.getVehicleAttachmentPoint(this));
        move.accept(passenger, at.x, at.y, at.z);
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0, dimensions.height(), 0);
    }

    public Vec3 getVehicleAttachmentPoint(Entity vehicle) { return Vec3.ZERO; }

    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) { return new Vec3(x, getBoundingBox().maxY, z); }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    // ----- use, removal, saving -----

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) { return InteractionResult.PASS; }
    public @Nullable ItemStack getPickResult() { return null; }

    public boolean isRemoved() { return removed; }

    public void discard() {
        removed = true;
        stopRiding();
        for (Entity p : getPassengers()) p.stopRiding();
    }

    /**
     * Only position and yaw are saved here, as X, Y, Z and Yaw, so pitch loads as 0; the game
     * saves position, motion and rotation lists, the UUID and much more.
     */
    public void saveWithoutId(ValueOutput out) {
        out.putDouble("X", x);
        out.putDouble("Y", y);
        out.putDouble("Z", z);
        out.putFloat("Yaw", yRot);
        addAdditionalSaveData(out);
    }

    public void load(ValueInput in) {
        snapTo(in.getDoubleOr("X", 0), in.getDoubleOr("Y", 0), in.getDoubleOr("Z", 0), in.getFloatOr("Yaw", 0), 0);
        readAdditionalSaveData(in);
    }

    protected void addAdditionalSaveData(ValueOutput out) { }
    protected void readAdditionalSaveData(ValueInput in) { }
}
