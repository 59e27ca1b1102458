/*
 * Defines a rideable multi-seat plane whose server tick runs a hand-built flight model, while the
 * client tick only animates the propeller and spawns splash particles. Each server tick reads the
 * pilot's last client input and updates throttle, speed, pitch, bank, heading and vertical speed.
 * It then moves the plane with collision and sorts the result into a crash, a bounce or a landing.
 * Results reach clients through synced data fields for colour, throttle, roll, speed and a hint
 * code. Seat placement, dismount spots and the parachute effect reuse the body-space transform and
 * the ground scan, and the state the flight model keeps between ticks is written to and read from
 * save data.
 */
package com.beldalio.cosyskies;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.LinearInterpolationHandler;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.entity.vehicle.VehicleEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A flyable plane with several seats. The server runs the flight model in {@link #fly}; the client only spins the
 * propeller and sprays water:
 *
 * <ul>
 *   <li>ground: taxi with forward/backward and turn keys; at take-off speed, jump lifts off;</li>
 *   <li>air: jump pitches up, sprint pitches down, turning banks the plane; climbing costs speed;</li>
 *   <li>landing: near the ground (below {@value #FLARE_HEIGHT}) the sink rate is limited; a hard or fast touchdown
 *       bounces the plane back up;</li>
 *   <li>water: float planes take off from water, land planes only crawl on it (and float planes on land);</li>
 *   <li>failure: near {@link #ceiling()} the nose won't rise, a stall drops the nose, and hitting a wall at speed
 *       stops the plane dead;</li>
 *   <li>world edge: when the area ahead isn't ticking, the plane slows down and turns away.</li>
 * </ul>
 */
public class PlaneEntity extends VehicleEntity {
  /**
   * Holds the PlaneColour ordinal; colour() turns it back through PlaneColour.byId, which
   * readAdditionalSaveData also uses.
   */
  private static final EntityDataAccessor<Integer> DATA_COLOUR = SynchedEntityData.defineId(PlaneEntity.class, EntityDataSerializers.INT);
  private static final EntityDataAccessor<Float> DATA_THROTTLE = SynchedEntityData.defineId(PlaneEntity.class, EntityDataSerializers.FLOAT);
  private static final EntityDataAccessor<Float> DATA_ROLL = SynchedEntityData.defineId(PlaneEntity.class, EntityDataSerializers.FLOAT);
  private static final EntityDataAccessor<Float> DATA_SPEED = SynchedEntityData.defineId(PlaneEntity.class, EntityDataSerializers.FLOAT);
  /**
   * Carries one HINT_ code, written either by flash for a held one-shot hint or at the end of fly
   * for the hint of the current tick.
   */
  private static final EntityDataAccessor<Integer> DATA_HINT = SynchedEntityData.defineId(PlaneEntity.class, EntityDataSerializers.INT);

  /// Status hints synced to clients (0 = nothing).
  public static final int HINT_NONE = 0;
  public static final int HINT_FAST_ENOUGH = 1;      // rolling and ready to lift
  public static final int HINT_STALL = 2;
  public static final int HINT_SMOOTH = 3;
  public static final int HINT_BUMPY = 4;
  public static final int HINT_TURN_BACK = 5;
  public static final int HINT_NEEDS_WATER = 6;      // float-only plane on dry land
  public static final int HINT_NEEDS_LAND = 7;       // land plane on water
  public static final int HINT_CEILING = 8;
  public static final int HINT_CRASH = 9;
  public static final int HINT_PICK_SPEED = 10;

  /// Look-ahead distance for world-edge detection.
  public static final double LOOKAHEAD = 16.0;
  /// Below this height above ground the sink rate is limited unless the pilot dives.
  public static final double FLARE_HEIGHT = 4.0;
  /// A touchdown sinking faster than this per tick is a bounce, not an arrival.
  public static final double HARD_SINK = 0.3;
  /// Height of the pitch pivot above the entity position.
  public static final double PIVOT = 1.0;

  /// Flight stats and seat layout of this plane.
  public final PlaneType type;

  /**
   * Kept within 0 to speedCap() by fly and setFlight; fly snaps values below 0.002 to zero.
   */
  private double speed;          // blocks per tick along the nose
  /**
   * setFlight stores this as given; fly limits it so the plane never moves above ceiling().
   */
  private double vy;             // blocks per tick, world-vertical
  private float throttle;        // 0..1 — what the pilot asked the engine to do
  /**
   * Moves at most 1.2 degrees per tick toward its target; its sine splits speed into climb and its
   * cosine into horizontal travel, and setXRot receives its negative.
   */
  private float pitchUp;         // degrees; negative is nose-down
  /**
   * Moves at most 2.5 degrees per tick; a 30 degree bank gives the full 3 degrees per tick of
   * airborne yaw.
   */
  private float roll;            // degrees of bank; synced for the renderer
  /**
   * Reset to 0 on every grounded server tick and saved with the entity. The airborne(), dismount,
   * parachute and pickup checks test it for more than 0.
   */
  private int airTicks;          // consecutive airborne ticks; >8 arms landing detection
  /**
   * Set by flash and counted down once per fly tick; while above zero, the end of fly leaves
   * DATA_HINT alone.
   */
  private int hintHold;          // ticks to keep a one-shot hint broadcast before returning to continuous state
  private int engineTimer;       // ticks until the next engine sound
  private int bumpTimer;         // ticks of bump-sound silence so heavy contact can't machine-gun
  private int tellTimer;         // ticks before the "turn back" message may repeat
  /**
   * Counted in fly. A landing is counted for every touchdown after more than 8 airborne ticks,
   * including splashes and bounces.
   */
  public int landings;
  public int bounces;
  public int crashes;
  public float propRot;          // client-side propeller angle for rendering
  /**
   * Previous tick's propeller angle; the wrap in clientTick shifts both angles by the same amount
   * so their difference is unchanged.
   */
  public float propRotO;
  /// Ground scan depth in blocks for {@link #heightAboveGround()}.
  static final int GROUND_SCAN = 64;

  /**
   * The flight stats come from a separate PlaneType, so one EntityType class can serve several
   * plane models; blocksBuilding keeps blocks from being placed into the plane's box.
   */
  public PlaneEntity(EntityType<? extends PlaneEntity> type, Level level, PlaneType plane) {
    super(type, level);
    this.type = plane;
    this.blocksBuilding = true;
  }

  /**
   * Default synced values: colour id 0, zero throttle, roll and speed, and no hint.
   */
  @Override
  protected void defineSynchedData(SynchedEntityData.Builder data) {
    super.defineSynchedData(data);
    data.define(DATA_COLOUR, 0);
    data.define(DATA_THROTTLE, 0f);
    data.define(DATA_ROLL, 0f);
    data.define(DATA_SPEED, 0f);
    data.define(DATA_HINT, HINT_NONE);
  }

  /**
   * Reads the synced id, so both server and client see the same colour.
   */
  public PlaneColour colour() {
    return PlaneColour.byId(entityData.get(DATA_COLOUR));
  }

  public void setColour(PlaneColour c) {
    entityData.set(DATA_COLOUR, c.ordinal());
  }

  /// Synced copies of the live values for the client.
  public float shownThrottle() {
    return entityData.get(DATA_THROTTLE);
  }

  public float shownRoll() {
    return entityData.get(DATA_ROLL);
  }

  public float shownSpeed() {
    return entityData.get(DATA_SPEED);
  }

  public int hint() {
    return entityData.get(DATA_HINT);
  }

  public double speed() {
    return speed;
  }

  public double verticalSpeed() {
    return vy;
  }

  public float throttle() {
    return throttle;
  }

  public float pitchUp() {
    return pitchUp;
  }

  /**
   * Clamps to 0..1 and syncs at once rather than waiting for the end of the next fly tick.
   */
  public void setThrottle(float t) {
    throttle = Math.clamp(t, 0f, 1f);
    entityData.set(DATA_THROTTLE, throttle);
  }

  /**
   * Speed is clamped to 0..speedCap(); vy is taken as is and limited against the ceiling on the
   * next fly tick.
   */
  public void setFlight(double speed, double vy) {
    this.speed = Math.clamp(speed, 0.0, speedCap());
    this.vy = vy;
  }

  /// The plane's top speed or the configured cap, whichever is lower.
  public double speedCap() {
    // With a plane top speed of 1.2 and a configured cap of 0.9, the cap used everywhere is 0.9.
    return Math.min(type.maxSpeed, SkiesConfig.speedCap);
  }

  /// Highest allowed Y: the configured altitude, or four blocks below the build limit.
  public double ceiling() {
    // With a build top of 319 and a larger configured altitude, the ceiling is 315.
    return Math.min(SkiesConfig.maxAltitude, level().getMaxY() - 4);
  }

  public @Nullable Player pilot() {
    // Only a Player in the first passenger slot counts, so a villager riding first leaves the
    // plane unmanned even with players in later seats.
    return getFirstPassenger() instanceof Player p ? p : null;
  }

  /// Nose direction (horizontal), Minecraft yaw convention: yaw 0 faces +Z.
  public Vec3 forward() {
    // Example: yaw 90 gives (-1, 0, 0), so the nose points toward -X.
    double yaw = getYRot() * Mth.DEG_TO_RAD;
    return new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
  }

  /// A body point in world space from right, up and forward offsets — pitched around the pivot, then yawed by the
  /// heading.
  public Vec3 local(double right, double up, double fwd) {
    // Pitch is the negated XRot, which equals pitchUp because fly sets XRot to -pitchUp. The right
    // vector for yaw 0 is (-1, 0, 0). Example: with pitchUp 10, a point 2 blocks forward at pivot
    // height ends about 1.97 blocks ahead and 1.35 blocks up.
    double yaw = getYRot() * Mth.DEG_TO_RAD;
    double pitch = -getXRot() * Mth.DEG_TO_RAD;
    double fx = -Math.sin(yaw), fz = Math.cos(yaw);
    double rx = -Math.cos(yaw), rz = -Math.sin(yaw);
    double cp = Math.cos(pitch), sp = Math.sin(pitch);
    // Pitch the up/forward offsets about the pivot height, then yaw them.
    double u = up - PIVOT;
    double x = rx * right + fx * (fwd * cp - u * sp);
    double y = fwd * sp + u * cp + PIVOT;
    double z = rz * right + fz * (fwd * cp - u * sp);
    return position().add(x, y, z);
  }

  /// Distance down to the ground (solid block or liquid surface) beneath the plane; {@link #GROUND_SCAN} when nothing
  /// is found within that depth.
  public double heightAboveGround() {
    Level level = level();
    // The 0.01 keeps a Y a hair under a whole number, such as 63.999, from starting the scan one
    // block too low.
    BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(
      Mth.floor(getX()), Mth.floor(getY() + 0.01), Mth.floor(getZ()));
    // The scan stops at the world's minimum Y or 64 blocks down, whichever is higher.
    int bottom = Math.max(level.getMinY(), p.getY() - GROUND_SCAN);
    while (p.getY() >= bottom) {
      BlockState s = level.getBlockState(p);
      FluidState f = s.getFluidState();
      // NaN marks that nothing has been found in this block yet.
      double top = Double.NaN;
      if (!f.isEmpty()) {
        top = p.getY() + f.getHeight(level, p);
      }
      if (!s.getCollisionShape(level, p).isEmpty()) {
        // A solid block without fluid uses its collision top, so a bottom slab counts as 0.5. A
        // block with both fluid and a collision shape counts as a full block.
        top = Double.isNaN(top) ? p.getY() + s.getCollisionShape(level, p).max(Direction.Axis.Y) : Math.max(top, p.getY() + 1);
      }
      if (!Double.isNaN(top)) {
        // Clamped at zero, so a plane sunk into a block reports 0.
        return Math.max(0, getY() - top);
      }
      p.move(0, -1, 0);
    }
    // Also returned when the world bottom cuts the scan short, so the value can exceed the real
    // distance to the void.
    return GROUND_SCAN;
  }

  /// The water surface just below the plane, or NaN when none is found in the top few blocks.
  public double waterSurface() {
    Level level = level();
    // Three blocks are scanned from floor(Y + 0.6) down. Example: at Y 62.5 the blocks 63, 62 and
    // 61 are checked.
    int y0 = Mth.floor(getY() + 0.6);
    for (int y = y0; y >= y0 - 2; y--) {
      BlockPos p = BlockPos.containing(getX(), y, getZ());
      FluidState f = level.getFluidState(p);
      if (f.is(FluidTags.WATER)) {
        return y + f.getHeight(level, p);
      }
      // Fluid is checked first, so a waterlogged block still counts as water before this test
      // runs.
      if (!level.getBlockState(p).isAir()) {
        return Double.NaN; // a non-air block above any water
      }
    }
    return Double.NaN;
  }

  /// Smooths client movement between position updates.
  @Override
  protected InterpolationHandler createInterpolationHandler() {
    // Client positions ease over 3 steps between updates from the server.
    return LinearInterpolationHandler.create(this, 3);
  }

  @Override
  public float maxUpStep() {
    return 1f; // wheels climb one-block steps
  }

  @Override
  protected double getDefaultGravity() {
    // With zero base gravity, all vertical motion comes from the vy that fly sets.
    return 0d; // vertical motion is handled in fly()
  }

  @Override
  public boolean causeFallDamage(double distance, float multiplier, DamageSource source) {
    return false;
  }

  @Override
  public boolean canCollideWith(Entity entity) {
    // Passengers of this same plane are not collided with.
    return entity.canBeCollidedWith(this) && !isPassengerOfSameVehicle(entity);
  }

  @Override
  public boolean canBeCollidedWith(@Nullable Entity other) {
    return true;
  }

  @Override
  public boolean isPushable() {
    return false;
  }

  @Override
  public boolean isPickable() {
    return !isRemoved();
  }

  @Override
  public void tick() {
    // Hurt time and damage run down by one each tick. A crash adds 6 damage, capped at 20.
    if (getHurtTime() > 0) setHurtTime(getHurtTime() - 1);
    if (getDamage() > 0) setDamage(getDamage() - 1);
    super.tick();
    // Both branches run after super.tick, so interpolation and the base entity update have already
    // happened.
    if (level() instanceof ServerLevel level) {
      fly(level);
    } else {
      clientTick();
    }
  }

  private void clientTick() {
    // Propeller spins with the synced throttle, or with the synced speed when the throttle is idle.
    propRotO = propRot;
    float t = shownThrottle();
    // At full throttle the propeller turns 2.5 units per tick; with the throttle idle, the turn
    // rate follows the synced speed so a coasting plane still spins it.
    propRot += (t > 0.01f ? 0.9f + t * 1.6f : shownSpeed() * 0.6f);
    if (propRot > 402.12387f) { // wrap so the angle stays small
      propRot -= 402.12387f;
      propRotO -= 402.12387f;
    }
    // Water spray beside the hull when moving on water — client-only dressing.
    double v = shownSpeed();
    // Spray appears only above speed 0.12 and while the plane sits within 0.4 above the water
    // surface, from two points 0.8 to each side and 0.6 behind the body origin.
    if (v > 0.12 && !Double.isNaN(waterSurface()) && getY() < waterSurface() + 0.4) {
      Level level = level();
      for (double side : new double[]{-0.8, 0.8}) {
        Vec3 at = local(side, 0.1, -0.6);
        level.addParticle(ParticleTypes.SPLASH, at.x, at.y, at.z, 0, 0.1, 0);
      }
    }
  }

  /// The flight model; runs on the server only.
  private void fly(ServerLevel level) {
    Player pilot = pilot();
    // A pilot that is not a ServerPlayer, and an empty cockpit, both give empty input.
    Input in = pilot instanceof ServerPlayer sp ? sp.getLastClientInput() : Input.EMPTY;
    double surf = waterSurface();
    // Example: with the surface at 63.0 and a draft of 0.4, the plane counts as on water at Y 62.9
    // or below.
    boolean onWater = !Double.isNaN(surf) && getY() <= surf - type.draft() + 0.3;
    // Floating on water counts as grounded.
    boolean grounded = onGround() || onWater;
    // Float planes may lift off only from water, and land planes only from ground that is not
    // water.
    boolean canTakeOff = type.floats ? onWater : (onGround() && !onWater);
    double cap = speedCap();
    double height = heightAboveGround();
    double ceiling = ceiling();
    int hint = HINT_NONE;

    if (pilot != null) {
      // Forward raises the throttle, backward lowers it.
      if (in.forward()) throttle = Math.min(1f, throttle + 0.025f);
      else if (in.backward()) throttle = Math.max(0f, throttle - 0.035f);
    } else {
      // Unmanned planes get no throttle while grounded, which lets the brake branch below stop
      // them.
      throttle = grounded ? 0f : (heightAboveGround() < 3 ? 0.2f : 0.42f); // unmanned planes glide down, then park
    }
    // turn is -1 for left, 1 for right, and 0 when both or neither are held.
    int turn = pilot == null ? 0 : (in.right() ? 1 : 0) - (in.left() ? 1 : 0);
    boolean up = pilot != null && in.jump();
    boolean down = pilot != null && in.sprint();

    // Speed eases toward throttle times the cap.
    double target = throttle * cap;
    // Example: target 0.8, speed 0.4, airborne gives a rate of 0.02, so speed rises by 0.008 this
    // tick. Slowing always uses a rate of 0.01.
    double rate = target > speed ? (grounded ? 0.011 : 0.02) : 0.01;
    speed += (target - speed) * rate;

    if (!grounded) {
      // Climbing costs speed, diving gains it.
      speed -= Math.sin(pitchUp * Mth.DEG_TO_RAD) * 0.012;
    } else {
      // Holding backward at zero throttle brakes, and so does an empty cockpit.
      if (pilot == null || (throttle == 0 && in.backward())) {
        speed *= 0.90; // brakes
      } else if (throttle == 0) {
        speed *= 0.985; // rolling resistance
      }
      // Land planes on water and float planes on land only crawl.
      if (onWater && !type.floats) {
        // A land plane on water is cut to at most 0.1 and then to 95% of that every tick.
        speed = Math.min(speed, 0.10) * 0.95;
        hint = pilot != null ? HINT_NEEDS_LAND : hint;
      } else if (!onWater && type.floats) {
        speed = Math.min(speed, 0.15);
        hint = pilot != null && throttle > 0.2 ? HINT_NEEDS_WATER : hint;
      }
    }
    // The clamp runs after the pitch drag, so a steep climb cannot push speed below zero.
    speed = Math.clamp(speed, 0, cap);
    if (speed < 0.002) speed = 0;

    // World edge: when the point ahead isn't entity-ticking, slow down and, in the air, turn away.
    Vec3 ahead = position().add(forward().scale(LOOKAHEAD));
    // The test point is 16 blocks along the nose; chunks that are not entity-ticking there count
    // as the world edge.
    boolean edge = !level.isPositionEntityTicking(BlockPos.containing(ahead));
    if (edge) {
      hint = HINT_TURN_BACK;
      if (grounded) {
        speed *= 0.8;
      } else {
        // In the air, speed is capped at 0.6 or at stall speed plus 0.08, whichever is higher, and
        // the plane is forced into a right turn.
        speed = Math.min(speed, Math.max(type.stallSpeed + 0.08, 0.6));
        turn = 1;
      }
    }

    // Pitch target for this tick.
    boolean lifting = false;
    float pitchTarget;
    if (grounded) {
      pitchTarget = 0f;
      // Lift-off needs take-off terrain, jump held, take-off speed and no world edge ahead. The
      // lifting flag then bypasses the grounded vertical logic below.
      if (canTakeOff && up && speed >= type.takeoffSpeed && !edge) {
        pitchTarget = 10f;
        lifting = true;
      } else if (canTakeOff && pilot != null && speed >= type.takeoffSpeed) {
        hint = HINT_FAST_ENOUGH; // fast enough to take off
      }
    } else if (pilot == null) {
      // Unmanned planes aim lower the higher they are: -7 degrees above 6 blocks, -5 from 1 to 6
      // blocks, and -3 below 1 block.
      pitchTarget = height < 1 ? -3f : height < 6 ? -5f : -7f; // unmanned planes glide down, shallower near the ground
    } else if (up) {
      pitchTarget = 16f;
    } else {
      pitchTarget = down ? -18f : 0f;
    }
    // A stall overrides every pitch target with at most -6 degrees. Because the ceiling check
    // below needs a positive target, it never fires during a stall. Later hint assignments win, so
    // the order of priority is ceiling, stall, fast-enough, turn-back, then the water hints.
    if (!grounded && speed < type.stallSpeed) {
      pitchTarget = Math.min(pitchTarget, -6f); // stalled: the nose drops and speed returns
      hint = HINT_STALL;
    }
    if (getY() >= ceiling - 2 && pitchTarget > 0) {
      pitchTarget = 0f;
      hint = HINT_CEILING;
    }
    // Example: pitching from 0 to 16 degrees takes 14 ticks at 1.2 degrees each.
    pitchUp += Math.clamp(pitchTarget - pitchUp, -1.2f, 1.2f);

    // Bank toward the turn; unmanned planes circle while high.
    float rollTarget = 0f;
    if (!grounded) {
      if (pilot == null) {
        rollTarget = height < 1.5 ? 0f : 28f; // wings level close to the ground
      } else {
        rollTarget = turn * 30f;
      }
      if (edge) rollTarget = 30f;
    }
    // Example: rolling from level to 30 degrees takes 12 ticks.
    roll += Math.clamp(rollTarget - roll, -2.5f, 2.5f);

    // Yaw: on the ground the turn keys steer directly; in the air yaw follows the bank.
    float yawRate;
    if (grounded) {
      // At standstill the factor is 0.35, which gives 1.05 degrees per tick; from speed 0.0975
      // upward, steering reaches the full 3 degrees.
      yawRate = (float) (turn * 3.0 * Math.min(1.0, speed / 0.15 + 0.35));
    } else {
      // A 30 degree bank at speed 0.6 or more turns 3 degrees per tick; at speed 0.24 or less the
      // factor stays at 0.4, which gives 1.2.
      yawRate = (float) (roll / 30.0 * 3.0 * Math.clamp(speed / 0.6, 0.4, 1.0));
    }
    setYRot(getYRot() + yawRate);

    // Minecraft's XRot is positive when the nose is down, so the sign is flipped.
    setXRot(-pitchUp);

    // Vertical speed: on the ground settle to the draft on water or press down on land; in the air follow the pitch.
    if (grounded && !lifting) {
      double targetVy;
      if (onWater) {
        // This is a proportional pull toward the draft line. Example: 0.5 blocks too low gives
        // 0.15, the upward limit.
        targetVy = Math.clamp((surf - type.draft() - getY()) * 0.3, -0.10, 0.15);
      } else {
        // A small constant push into the ground lets the collision in move keep onGround true.
        targetVy = -0.08; // keep the wheels pressed down
      }
      vy = targetVy;
    } else {
      double targetVy = speed * Math.sin(pitchUp * Mth.DEG_TO_RAD);
      // Below stall speed, extra sink is added. Example: at half the stall speed, vy drops by a
      // further 0.11.
      if (speed < type.stallSpeed) targetVy -= (type.stallSpeed - speed) / type.stallSpeed * 0.22;
      // On the lift-off tick, the climb rate is at least 0.12 so the wheels leave the ground.
      if (lifting) targetVy = Math.max(targetVy, 0.12);
      // vy closes 35% of the gap per tick rather than jumping to the target.
      vy += (targetVy - vy) * 0.35;
      // Near the ground, limit the sink rate unless the pilot dives.
      if (height < FLARE_HEIGHT && !down && vy < -0.15) vy = -0.15;
      // Limit the sink rate into water.
      if (!Double.isNaN(surf) && getY() + vy < surf - type.draft() && vy < -0.15) vy = Math.max(vy, -0.2);
    }
    // Never climb above the ceiling.
    if (getY() + vy > ceiling) vy = Math.min(vy, ceiling - getY());

    // Move with collision.
    Vec3 f = forward();
    // Only the cosine part of speed moves the plane horizontally; the climb comes from vy alone.
    double h = speed * Math.cos(pitchUp * Mth.DEG_TO_RAD);
    Vec3 before = new Vec3(f.x * h, vy, f.z * h);
    // The velocity is set before the move so it reflects the intended motion for this tick.
    setDeltaMovement(before);
    // Sampled before the move. Hops of 8 ticks or fewer never count as landings.
    boolean wasAirborne = airTicks > 8;
    move(MoverType.SELF, before);

    double surfAfter = waterSurface();
    // Water and ground are checked again after the move, because landing detection needs the state
    // after this tick's motion.
    boolean nowOnWater = !Double.isNaN(surfAfter) && getY() <= surfAfter - type.draft() + 0.3;
    boolean nowGrounded = onGround() || nowOnWater;
    // A full stop against a wall at speed is a crash; a minor collision only slows the plane.
    if (horizontalCollision && !minorHorizontalCollision && speed > 0.25) {
      crashes++;
      speed = 0;
      throttle = 0;
      setHurtTime(10);
      // Flips the hurt direction so the wobble alternates between crashes.
      setHurtDir(-getHurtDir());
      setDamage(Math.min(20f, getDamage() + 6f));
      // bumpTimer keeps repeated contacts from replaying the sound more than once every 20 ticks.
      if (bumpTimer == 0) {
        sound(CosySkies.BUMP, 1f, 0.8f);
        bumpTimer = 20;
      }
      flash(HINT_CRASH, 60);
      tell(pilot, "crash");
    } else if (horizontalCollision) {
      speed *= 0.5;
    }
    if (wasAirborne && nowGrounded) {
      landings++;
      // The planned vertical speed of this tick's move, taken before any collision changed it.
      double sink = before.y;
      // Example: a sink of -0.35 is hard even at low speed, and a gentle sink above landingSpeed
      // is hard too.
      boolean hard = sink < -HARD_SINK || speed > type.landingSpeed;
      // A land plane touching water is handled as a splash and never as a bounce.
      if (nowOnWater && !type.floats) {
        speed = Math.min(speed, 0.1);
        sound(SoundEvents.GENERIC_SPLASH, 1f, 0.9f);
        tell(pilot, "splash_land_plane");
        flash(HINT_NEEDS_LAND, 80);
      } else if (hard) {
        bounces++;
        // The bounce is 60% of the sink rate, held between 0.18 and 0.32. Example: a sink of -0.4
        // gives 0.24, and -0.2 gives 0.18.
        vy = Math.min(0.32, Math.max(0.18, -sink * 0.6));
        speed *= 0.6;
        setHurtTime(6);
        sound(CosySkies.BUMP, 0.8f, 1.1f);
        pitchUp = Math.min(pitchUp, -3f);
        flash(HINT_BUMPY, 60);
        tell(pilot, "bumpy_landing");
        // airTicks keeps counting from its old value, so the next touchdown is checked as a
        // landing again.
        nowGrounded = false; // the bounce counts as airborne
        setOnGround(false);
      } else {
        sound(nowOnWater ? SoundEvents.GENERIC_SPLASH : CosySkies.TOUCHDOWN, 0.8f, 1.0f);
        flash(HINT_SMOOTH, 80);
        tell(pilot, "smooth_landing");
      }
    }
    // This catches upward collisions or bounces that pushed the plane past the ceiling despite the
    // vy limit.
    if (getY() > ceiling) {
      setPos(getX(), ceiling, getZ());
      vy = Math.min(vy, 0);
    }

    airTicks = nowGrounded ? 0 : airTicks + 1;
    // Fall distance is cleared each server tick for the plane and every rider, so no fall damage
    // builds up on board.
    resetFallDistance();
    for (Entity p : getPassengers()) {
      p.resetFallDistance();
    }
    if (bumpTimer > 0) bumpTimer--;
    if (tellTimer > 0) tellTimer--;

    // Engine sound while manned or throttled.
    if (pilot != null || throttle > 0) {
      // Plays every 16 ticks; volume runs from 0.35 to 0.9 and pitch rises with both throttle and
      // speed.
      if (--engineTimer <= 0) {
        sound(CosySkies.ENGINE, 0.35f + throttle * 0.55f, 0.7f + throttle * 0.5f + (float) speed * 0.2f);
        engineTimer = 16;
      }
    }

    // The turn-back message repeats at most once every 100 ticks.
    if (hint == HINT_TURN_BACK && pilot != null && tellTimer == 0) {
      tell(pilot, "turn_back");
      tellTimer = 100;
    }
    // One-shot hints stay for their own duration before the continuous hint returns.
    if (hintHold > 0) hintHold--;
    else entityData.set(DATA_HINT, hint);
    // The live values are synced every server tick for the client's propeller, spray and display.
    entityData.set(DATA_THROTTLE, throttle);
    entityData.set(DATA_ROLL, roll);
    entityData.set(DATA_SPEED, (float) speed);
  }

  /**
   * Because flash runs inside fly before the hintHold countdown, a hold of 60 shows the hint for
   * exactly 60 ticks, counting the tick that set it.
   */
  private void flash(int hint, int ticks) {
    entityData.set(DATA_HINT, hint);
    hintHold = ticks;
  }

  /// Airborne right now.
  public boolean airborne() {
    // True from the first airborne tick, while landing detection waits for more than 8.
    return airTicks > 0;
  }

  private void sound(SoundEvent sound, float volume, float pitch) {
    // A null player makes the server send the sound to every nearby player, the pilot included.
    level().playSound(null, getX(), getY() + 0.8, getZ(), sound, SoundSource.NEUTRAL, volume, pitch);
  }

  private void tell(@Nullable Player p, String key) {
    Out.tell(p, key);
  }

  @Override
  public @Nullable LivingEntity getControllingPassenger() {
    // Returning null keeps the base vehicle code from steering the plane from rider input.
    return null; // the plane moves itself from the pilot's input in fly()
  }

  @Override
  protected boolean canAddPassenger(Entity passenger) {
    // Only players and villagers may board, up to the number of seats this PlaneType defines.
    return getPassengers().size() < type.seats.length && (passenger instanceof Player || passenger instanceof AbstractVillager);
  }

  public int freeSeats() {
    return type.seats.length - getPassengers().size();
  }

  /// Riders take the seats in passenger order, placed in body space and turned with the plane.
  @Override
  protected void positionRider(Entity passenger, Entity.MoveFunction move) {
    // indexOf returns -1 for an entity not yet in the list; that and any index past the last seat
    // both fall back to a valid seat.
    int i = Math.max(0, getPassengers().indexOf(passenger));
    Vec3 seat = type.seats[Math.min(i, type.seats.length - 1)];
    // Subtracting the rider's attachment point puts that point, not the rider's feet, on the seat.
    Vec3 at = local(seat.x, seat.y, seat.z).subtract(passenger.getVehicleAttachmentPoint(this));
    if (!(passenger instanceof Player)) at = at.subtract(0, 0.45, 0); // non-player riders sit lower
    move.accept(passenger, at.x, at.y, at.z);
    float delta = getYRot() - yRotO; // turn riders along with the plane
    // Skipping changes of 90 degrees or more avoids a sudden spin when the yaw wraps or jumps.
    // Only the side that owns the rider turns it.
    if (passenger.isLocalInstanceAuthoritative() && Math.abs(delta) < 90f) {
      passenger.setYRot(passenger.getYRot() + delta);
      passenger.setYHeadRot(passenger.getYHeadRot() + delta);
    }
    if (passenger instanceof LivingEntity le && !(passenger instanceof Player)) {
      le.setYBodyRot(getYRot()); // non-player riders face forward
    }
  }

  @Override
  protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
    // Zero here, because positionRider computes the whole offset.
    return Vec3.ZERO; // positionRider places the riders
  }

  @Override
  protected void addPassenger(Entity passenger) {
    super.addPassenger(passenger);
    // A new rider starts facing the nose.
    if (passenger.isLocalInstanceAuthoritative()) {
      passenger.setYRot(getYRot());
      passenger.setYHeadRot(getYRot());
    }
  }

  @Override
  protected void removePassenger(Entity passenger) {
    // Checked before the passenger is removed. The parachute is given only on the server, while
    // airborne and more than 3 blocks up.
    boolean high = airTicks > 0 && heightAboveGround() > 3;
    super.removePassenger(passenger);
    passenger.resetFallDistance();
    if (!level().isClientSide() && high && passenger instanceof LivingEntity le) {
      // The parachute: slow falling for a time based on the height left, at least ten seconds, at most two minutes.
      int ticks = (int) Math.clamp(heightAboveGround() * 3 + 100, 200, 2400);
      le.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, ticks, 0, false, false, true));
      if (le instanceof Player p) Out.tell(p, "parachute");
    }
  }

  @Override
  public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
    Vec3 f = forward();
    // Perpendicular to the nose, matching the right vector in local(): for yaw 0 it is (-1, 0, 0).
    Vec3 right = new Vec3(-f.z, 0, f.x);
    double side = type.width / 2f + 0.7;
    // In the air above 1.5 blocks, the spot beside the hull is returned without any safety check.
    if (airTicks > 0 && heightAboveGround() > 1.5) {
      // In the air: step out beside the hull.
      return position().add(right.scale(side)).add(0, 0.2, 0);
    }
    // The spots are tried in order: right, left, behind, ahead. Each one is tested at its base
    // height, one block up and one block down.
    Vec3[] spots = {right.scale(side), right.scale(-side), f.scale(-(type.width / 2f + 1.5)), f.scale(type.width / 2f + 1.5)};
    for (Vec3 off : spots) {
      Vec3 spot = position().add(off);
      BlockPos base = BlockPos.containing(spot.x, getY() + 0.2, spot.z);
      for (int dy : new int[]{0, 1, -1}) {
        Vec3 safe = DismountHelper.findSafeDismountLocation(
          passenger.getType(), level(), base.above(dy), true);
        if (safe != null) {
          AABB box = passenger.getDimensions(Pose.STANDING).makeBoundingBox(safe);
          // A spot is used only if the standing box clears both the plane and the world.
          if (!box.intersects(getBoundingBox()) && level().noCollision(passenger, box)) {
            return safe;
          }
        }
      }
    }
    // When no spot fits, the base vehicle's dismount logic decides.
    return super.getDismountLocationForPassenger(passenger);
  }

  /// Right click with dye repaints; sneak-right click with an empty hand picks the plane up as an item; anything else
  /// boards a free seat — the first one aboard is the pilot.
  @Override
  public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
    ItemStack held = player.getItemInHand(hand);
    Level level = level();
    PlaneColour dye = PlaneColour.ofDye(held.getItem());
    // Dye is handled first. A dye matching the current colour still reports success but consumes
    // nothing.
    if (dye != null) {
      if (level instanceof ServerLevel && dye != colour()) {
        setColour(dye);
        held.consume(1, player);
        level.playSound(null, getX(), getY() + 1, getZ(), SoundEvents.DYE_USE, SoundSource.PLAYERS, 1f, 1f);
        Out.tell(player, "repainted");
      }
      return InteractionResult.SUCCESS;
    }
    // Sneaking with an item in hand passes, so that item's own use can run.
    if (player.isSecondaryUseActive()) {
      if (held.isEmpty() && level instanceof ServerLevel server) pickUp(server, player);
      return held.isEmpty() ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }
    if (!level.isClientSide()) {
      if (hasPassenger(player)) return InteractionResult.PASS;
      if (freeSeats() <= 0) {
        Out.tell(player, "no_seats");
        return InteractionResult.SUCCESS;
      }
      // Read before startRiding. pilot() counts only a Player in the first slot, so this decides
      // which seat message is sent.
      boolean first = pilot() == null;
      if (!player.startRiding(this)) {
        return InteractionResult.PASS;
      }
      Out.tell(player, first ? "pilot_seat" : "passenger_seat");
    }
    // The client reports success without acting; the server decides whether boarding happens.
    return InteractionResult.SUCCESS;
  }

  /// Turns an empty, stopped plane back into an item for the player.
  public boolean pickUp(ServerLevel level, Player player) {
    // Checks run in order: occupied or removed, then moving or airborne, then the area permission,
    // before anything changes.
    if (isRemoved() || !getPassengers().isEmpty()) {
      Out.tell(player, "pick_up_empty");
      return false;
    }
    if (airTicks > 0 || speed > 0.05) {
      Out.tell(player, "pick_up_stopped");
      return false;
    }
    if (!Guard.mayChange(level, blockPosition(), player)) {
      Out.tell(player, "protected");
      return false;
    }
    // The plane is discarded before the item is handed over, so only one of the two exists once
    // this returns.
    discard();
    Out.give(player, new ItemStack(getDropItem()), level, blockPosition());
    level.playSound(null, getX(), getY() + 0.5, getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.6f, 0.9f);
    return true;
  }

  protected Item getDropItem() {
    return CosySkies.planeItem(type, colour());
  }

  @Override
  public ItemStack getPickResult() {
    return new ItemStack(getDropItem());
  }

  @Override
  protected void addAdditionalSaveData(ValueOutput output) {
    // Only the flight state and colour are saved; the hint hold, timers and counters restart at
    // zero after loading.
    output.putInt("Colour", colour().ordinal());
    output.putFloat("Throttle", throttle);
    output.putDouble("Speed", speed);
    output.putDouble("VY", vy);
    output.putFloat("Pitch", pitchUp);
    output.putFloat("Roll", roll);
    output.putInt("Air", airTicks);
  }

  @Override
  protected void readAdditionalSaveData(ValueInput input) {
    // setColour syncs the colour at once. Throttle, roll and speed reach clients on the next
    // server fly tick.
    setColour(PlaneColour.byId(input.getIntOr("Colour", 0)));
    throttle = input.getFloatOr("Throttle", 0f);
    speed = input.getDoubleOr("Speed", 0d);
    vy = input.getDoubleOr("VY", 0d);
    pitchUp = input.getFloatOr("Pitch", 0f);
    roll = input.getFloatOr("Roll", 0f);
    airTicks = input.getIntOr("Air", 0);
  }
}
