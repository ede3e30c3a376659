// Stand-in for Minecraft's LightningBolt, written for this project's host (not Mojang's code).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;

/** Strikes the living entities beside it once, then fades after a few ticks. */
public class LightningBolt extends Entity {
    private int life = 2;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (tickCount == 1) {
            for (Entity e : level().getEntities(this, getBoundingBox().inflate(3.0), e -> e instanceof LivingEntity)) {
                e.hurt(damageSources().lightningBolt(), 5.0F);
                e.setRemainingFireTicks(160);
            }
        }
        if (--life < 0) discard();
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
}
