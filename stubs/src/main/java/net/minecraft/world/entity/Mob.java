// Stand-in for Minecraft's Mob, written for this project's host (not Mojang's code).
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

/** A mob walks where its navigation says, chases its target and hits it when close. */
public abstract class Mob extends LivingEntity {
    private LivingEntity target;
    private final PathNavigation navigation;
    private int attackCooldown;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = new PathNavigation(this);
    }

    @Override protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {}

    public LivingEntity getTarget() { return target; }

    public void setTarget(LivingEntity newTarget) {
        LivingChangeTargetEvent event = NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, newTarget));
        if (event.isCanceled()) return;
        target = event.getNewAboutToBeSetTarget();
    }

    public PathNavigation getNavigation() { return navigation; }

    /** Attack damage of a hit on the target. */
    protected float attackDamage() { return 3.0F; }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide || isDeadOrDying()) return;
        if (target != null && (!target.isAlive() || target.level() != level())) target = null;
        if (target != null) {
            navigation.moveTo(target, 1.0);
            if (attackCooldown > 0) attackCooldown--;
            if (distanceToSqr(target) < 2.25 && attackCooldown == 0) {
                attackCooldown = 20;
                target.hurt(damageSources().mobAttack(this), attackDamage());
            }
        }
        navigation.tick();
    }
}
