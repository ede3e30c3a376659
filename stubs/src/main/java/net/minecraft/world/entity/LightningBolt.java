// Stand-in for Minecraft's LightningBolt (this project's host).
package net.minecraft.world.entity;

import net.minecraft.nbt.*;
import net.minecraft.network.syncher.*;
import net.minecraft.world.level.*;

public class LightningBolt extends Entity {
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        noPhysics = true;
    }
    public void tick() {
        super.tick();
        if (tickCount == 1) {
            // Only living entities; Minecraft's hits every entity and can start block fires.
            for (Entity e : level().getEntities(this, getBoundingBox().inflate(3.0), e -> e instanceof LivingEntity)) {
                e.hurt(damageSources().lightningBolt(), 5.0F);
                e.setRemainingFireTicks(160);
            }
        }
        if (tickCount >= 3) discard();
    }
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    protected void readAdditionalSaveData(CompoundTag tag) {}
    protected void addAdditionalSaveData(CompoundTag tag) {}
}
