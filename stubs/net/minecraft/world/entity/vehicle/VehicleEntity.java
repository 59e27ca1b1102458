// Stand-in for the game (not its real code): a vehicle's hurt wobble, damage and dropped item.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public abstract class VehicleEntity extends Entity {
    private int hurtTime, hurtDir = 1;
    private float damage;

    protected VehicleEntity(EntityType<?> type, Level level) { super(type, level); }

    public int getHurtTime() { return hurtTime; }
    public void setHurtTime(int t) { hurtTime = t; }
    public int getHurtDir() { return hurtDir; }
    public void setHurtDir(int d) { hurtDir = d; }
    public float getDamage() { return damage; }
    public void setDamage(float d) { damage = d; }

    protected abstract Item getDropItem();
}
