// Stand-in for the game (not its real code): an entity with a body facing and effects, set down beside its vehicle when it leaves.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public float yBodyRot;
    public final List<MobEffectInstance> effects = new ArrayList<>();

    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public void setYBodyRot(float r) { yBodyRot = r; }

    public boolean addEffect(MobEffectInstance effect) { return effects.add(effect); }

    @Override
    public void stopRiding() {
        Entity v = getVehicle();
        super.stopRiding();
        if (v != null) setPos(v.getDismountLocationForPassenger(this));
    }
}
