// Stand-in for Minecraft's LivingEntity, written for this project's host (not Mojang's code).
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;

public abstract class LivingEntity extends Entity {
    private float health;
    public int hurtTime, deathTime;
    protected boolean dead;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private Entity lastHurtMob;
    private int arrowCount, stingerCount;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    public float getMaxHealth() { return 20.0F; }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0; }
    public boolean isSleeping() { return false; }

    // ---- damage ----
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isInvulnerableTo(source) || isDeadOrDying()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        amount = event.getAmount();
        if (invulnerableTime > 10 && !source.bypassesInvulnerability()) return false;
        invulnerableTime = 20;
        hurtTime = 10;
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            attacker.setLastHurtMob(this);
            knockback(0.4, attacker.getX() - getX(), attacker.getZ() - getZ());
        }
        setHealth(health - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        dropAllDeathLoot(source);
    }

    protected void dropAllDeathLoot(DamageSource source) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            if (!stack.isEmpty()) {
                spawnAtLocation(stack);
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        ItemEntity e = new ItemEntity(level(), getX(), getY() + 0.5, getZ(), stack.copy());
        e.setPickUpDelay(10);
        level().addFreshEntity(e);
        return e;
    }

    @Override
    public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    public void knockback(double strength, double dx, double dz) {
        LivingKnockBackEvent event = NeoForge.EVENT_BUS.post(new LivingKnockBackEvent(this, (float) strength, dx, dz));
        if (event.isCanceled()) return;
        Vec3 push = new Vec3(dx, 0, dz);
        if (push.lengthSqr() < 1.0E-5) return;
        push = push.normalize().scale(-event.getStrength());
        setDeltaMovement(getDeltaMovement().add(push.x, 0.2, push.z));
    }

    /** Fall damage after a fall of the given distance, posted through LivingFallEvent. */
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, distance, multiplier));
        if (event.isCanceled()) return false;
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        fallDistance = 0;
        return damage > 0 && hurt(source, damage);
    }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }
    public Entity getLastHurtMob() { return lastHurtMob; }
    public void setLastHurtMob(Entity e) { lastHurtMob = e; }
    public void setArrowCount(int n) { arrowCount = n; }
    public int getArrowCount() { return arrowCount; }
    public void setStingerCount(int n) { stingerCount = n; }
    public int getStingerCount() { return stingerCount; }

    /** Line of sight from eye to eye, blocked by any non-air block in between. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        int steps = (int) Math.ceil(from.distanceTo(to) * 4);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.lerp(to, i / (double) steps);
            if (!level().getBlockState(net.minecraft.core.BlockPos.containing(p.x, p.y, p.z)).isAir()) return false;
        }
        return true;
    }

    // ---- effects ----
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    public boolean removeAllEffects() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    // ---- equipment ----
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    // ---- ticking ----
    @Override
    public void tick() {
        super.tick();
        if (invulnerableTime > 0) invulnerableTime--;
        if (hurtTime > 0) hurtTime--;
        effects.values().removeIf(e -> !e.tick());
        Vec3 d = getDeltaMovement();
        if (d.lengthSqr() > 1.0E-4) {
            setPos(getX() + d.x, getY(), getZ() + d.z);
            setDeltaMovement(d.scale(0.5));
        }
        // Standing on a solid block counts as on the ground (the game sets it from movement collisions).
        setOnGround(!level().getBlockState(net.minecraft.core.BlockPos.containing(getX(), getY() - 0.05, getZ())).isAir());
        if (isDeadOrDying()) tickDeath();
    }

    protected void tickDeath() {
        if (++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }

    // ---- saving ----
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
        tag.putShort("HurtTime", (short) hurtTime);
        tag.putShort("DeathTime", (short) deathTime);
        ListTag list = new ListTag();
        for (MobEffectInstance e : effects.values()) {
            CompoundTag t = new CompoundTag();
            t.putString("id", e.getEffect().value().toString());
            t.putInt("duration", e.getDuration());
            t.putByte("amplifier", (byte) e.getAmplifier());
            list.add(t);
        }
        if (!list.isEmpty()) tag.put("active_effects", list);
        CompoundTag eq = new CompoundTag();
        equipment.forEach((slot, stack) -> { if (!stack.isEmpty()) eq.put(slot.name(), stack.save(level().registryAccess())); });
        if (!eq.isEmpty()) tag.put("Equipment", eq);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) health = tag.getFloat("Health");
        hurtTime = tag.getShort("HurtTime");
        deathTime = tag.getShort("DeathTime");
        effects.clear();
        ListTag list = tag.getList("active_effects", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            Holder<MobEffect> effect = net.minecraft.world.effect.MobEffects.byName(t.getString("id"));
            if (effect != null) addEffect(new MobEffectInstance(effect, t.getInt("duration"), t.getByte("amplifier"), false, true));
        }
        CompoundTag eq = tag.getCompound("Equipment");
        for (String key : eq.getAllKeys()) {
            setItemSlot(EquipmentSlot.valueOf(key), ItemStack.parseOptional(level().registryAccess(), eq.getCompound(key)));
        }
    }

}
