// Stand-in for Minecraft's LivingEntity (this project's host).
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.living.*;

/**
 * Tracks health, effects, damage, knockback, fall damage and death through NeoForge events, but
 * without Minecraft's attributes, armour, gravity or collisions.
 */
public abstract class LivingEntity extends Entity {
    private float health;
    public int hurtTime, deathTime;
    protected boolean dead;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); health = getMaxHealth(); }
    /**
     * Fixed at 20, unlike Minecraft, where it comes from attributes.
     */
    public float getMaxHealth() { return 20.0F; }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public boolean isDeadOrDying() { return health <= 0; }
    public boolean isAlive() { return !isRemoved() && health > 0; }
    public boolean isSleeping() { return false; }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = tickCount; }
    // Nothing reads these here.
    public void setLastHurtMob(Entity e) {}
    public void setArrowCount(int n) {}
    public void setStingerCount(int n) {}
    public boolean addEffect(MobEffectInstance effect) { effects.put(effect.getEffect(), effect); return true; }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }
    public boolean removeAllEffects() { boolean any = !effects.isEmpty(); effects.clear(); return any; }
    // Only players hold items here.
    public ItemStack getItemBySlot(EquipmentSlot slot) { return ItemStack.EMPTY; }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {}
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || isDeadOrDying()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        // Within 10 ticks of a hit, damage that does not bypass this is dropped whole, unlike
        // Minecraft, which still applies the part above the last hit.
        if (event.isCanceled() || invulnerableTime > 10 && !source.bypassesInvulnerability()) return false;
        invulnerableTime = 20;
        hurtTime = 10;
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            knockback(0.4, attacker.getX() - getX(), attacker.getZ() - getZ());
        }
        setHealth(health - event.getAmount());
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        dropAllDeathLoot(source);
    }

    protected void dropAllDeathLoot(DamageSource source) {}

    public void knockback(double strength, double dx, double dz) {
        LivingKnockBackEvent event = NeoForge.EVENT_BUS.post(new LivingKnockBackEvent(this, (float) strength, dx, dz));
        Vec3 push = new Vec3(dx, 0, dz);
        if (event.isCanceled() || push.lengthSqr() < 1.0E-5) return;
        push = push.normalize().scale(-event.getStrength());
        setDeltaMovement(getDeltaMovement().add(push.x, 0.2, push.z));
    }

    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, distance, multiplier));
        if (event.isCanceled()) return false;
        fallDistance = 0;
        // The safe distance is fixed at 3 blocks: a 5.5-block fall with multiplier 1 gives
        // ceil(2.5) = 3 damage.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        return damage > 0 && hurt(source, damage);
    }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        // Samples four points per block and any non-air block blocks sight, unlike Minecraft's ray
        // trace against collision shapes.
        double steps = Math.ceil(from.distanceTo(to) * 4);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.lerp(to, i / steps);
            if (!level().getBlockState(BlockPos.containing(p.x, p.y, p.z)).isAir()) return false;
        }
        return true;
    }

    public void tick() {
        super.tick();
        if (invulnerableTime > 0) invulnerableTime--;
        if (hurtTime > 0) hurtTime--;
        effects.values().removeIf(e -> !e.tick());
        // No gravity: sideways motion is applied and halved each tick, vertical motion ignored.
        Vec3 d = getDeltaMovement();
        if (d.lengthSqr() > 1.0E-4) {
            setPos(getX() + d.x, getY(), getZ() + d.z);
            setDeltaMovement(d.scale(0.5));
        }
        // No collisions here: on the ground above a non-air block.
        setOnGround(!level().getBlockState(BlockPos.containing(getX(), getY() - 0.05, getZ())).isAir());
        if (isDeadOrDying()) tickDeath();
    }

    protected void tickDeath() { if (++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED); }

    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
        tag.putShort("HurtTime", (short) hurtTime);
        tag.putShort("DeathTime", (short) deathTime);
        CompoundTag fx = new CompoundTag();
        effects.values().forEach(e -> fx.putIntArray(e.getEffect().value().toString(), new int[]{e.getDuration(), e.getAmplifier()}));
        tag.put("active_effects", fx);
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) health = tag.getFloat("Health");
        hurtTime = tag.getShort("HurtTime");
        deathTime = tag.getShort("DeathTime");
        effects.clear();
        CompoundTag fx = tag.getCompound("active_effects");
        for (String id : fx.getAllKeys()) {
            Holder<MobEffect> effect = MobEffects.byName(id);
            if (effect != null) addEffect(new MobEffectInstance(effect, fx.getIntArray(id)[0], fx.getIntArray(id)[1], false, true));
        }
    }
}
