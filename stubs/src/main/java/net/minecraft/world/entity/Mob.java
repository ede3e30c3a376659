// Stand-in for Minecraft's Mob (this project's host).
package net.minecraft.world.entity;

import net.minecraft.network.syncher.*;
import net.minecraft.world.entity.ai.navigation.*;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.living.*;

// No AI goals: chases its target, hits it when close.
public abstract class Mob extends LivingEntity {
    private LivingEntity target;
    private final PathNavigation navigation = new PathNavigation(this);
    private int attackCooldown;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    public LivingEntity getTarget() { return target; }
    public PathNavigation getNavigation() { return navigation; }
    public void setTarget(LivingEntity target) {
        LivingChangeTargetEvent e = NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target));
        if (!e.isCanceled()) this.target = e.getNewAboutToBeSetTarget();
    }

    public void tick() {
        super.tick();
        if (isDeadOrDying()) return;
        if (target != null && (!target.isAlive() || target.level() != level())) target = null;
        if (target != null) {
            navigation.moveTo(target, 1.0);
            if (attackCooldown > 0) attackCooldown--;
            if (attackCooldown == 0 && distanceToSqr(target) < 2.25) {
                attackCooldown = 20;
                // Damage here is a fixed 3 every 20 ticks within 1.5 blocks, unlike Minecraft,
                // where a melee goal calls doHurtTarget with the attack damage attribute.
                target.hurt(damageSources().mobAttack(this), 3.0F);
            }
        }
        navigation.tick();
    }
}
