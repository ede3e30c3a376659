// Stand-in for Minecraft's ItemEntity (this project's host).
package net.minecraft.world.entity.item;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.syncher.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        item = stack;
    }

    public ItemStack getItem() { return item; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public void setUnlimitedLifetime() { age = -32768; }

    public void tick() {
        super.tick();
        if (isRemoved()) return;
        // Falls a fixed 0.4 per tick while the block just below is air, with no velocity or
        // collision as in Minecraft.
        if (!isNoGravity() && level().getBlockState(BlockPos.containing(getX(), getY() - 0.05, getZ())).isAir()) setPos(getX(), getY() - 0.4, getZ());
        if (pickupDelay > 0) pickupDelay--;
        // Unlike Minecraft, nearby item stacks are never merged here.
        if (age != -32768 && ++age >= 6000) discard();
        else if (pickupDelay == 0 && level().getEntities(this, getBoundingBox().inflate(1.0), e -> e instanceof Player p && !p.isSpectator() && p.isAlive()).stream().anyMatch(p -> ((Player) p).getInventory().add(item))) discard();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (!item.isEmpty()) tag.put("Item", item.save(level().registryAccess()));
    }
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
        item = ItemStack.parseOptional(level().registryAccess(), tag.getCompound("Item"));
        if (item.isEmpty()) discard();
    }
}
