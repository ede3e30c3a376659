// Stand-in for Minecraft's ItemEntity, written for this project's host (not Mojang's code).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A dropped stack: falls, is picked up by a player beside it, and despawns after 5 minutes. */
public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = stack;
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public void setUnlimitedLifetime() { age = -32768; }
    public int getAge() { return age; }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide || isRemoved()) return;
        if (!isNoGravity() && level().getBlockState(net.minecraft.core.BlockPos.containing(getX(), getY() - 0.05, getZ())).isAir()) {
            setPos(getX(), getY() - 0.4, getZ());
        }
        if (pickupDelay > 0) pickupDelay--;
        if (age != -32768 && ++age >= LIFETIME) {
            discard();
            return;
        }
        if (pickupDelay == 0) {
            for (Entity e : level().getEntities(this, getBoundingBox().inflate(1.0), e -> e instanceof Player p && !p.isSpectator() && p.isAlive())) {
                if (((Player) e).getInventory().add(item)) {
                    discard();
                    return;
                }
            }
        }
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (!item.isEmpty()) tag.put("Item", item.save(level().registryAccess()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
        item = ItemStack.parseOptional(level().registryAccess(), tag.getCompound("Item"));
        if (item.isEmpty()) discard();
    }
}
