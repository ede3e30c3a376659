// Stand-in for Minecraft's Player (this project's host).
package net.minecraft.world.entity.player;

import com.mojang.authlib.*;
import net.minecraft.nbt.*;
import net.minecraft.network.syncher.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.event.tick.*;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(inventory) {};
    public AbstractContainerMenu containerMenu = inventoryMenu;

    protected Player(Level level, GameProfile profile) { super(EntityType.PLAYER, level); gameProfile = profile; uuid = profile.getId(); }
    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public void onUpdateAbilities() {}
    public abstract boolean isCreative();
    public void closeContainer() { containerMenu = inventoryMenu; }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getItem(slot(slot)); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setItem(slot(slot), stack); }
    private int slot(EquipmentSlot s) { return s == EquipmentSlot.MAINHAND ? inventory.selected : s == EquipmentSlot.OFFHAND ? 40 : 34 + s.ordinal(); }

    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        Vec3 look = dropAround ? Vec3.ZERO : getViewVector(1.0F).scale(1.5);
        ItemEntity e = new ItemEntity(level(), getX() + look.x, getEyeY() - 0.3, getZ() + look.z, stack);
        e.setPickUpDelay(40);
        if (dropAround) level().addFreshEntity(e);
        return e;
    }

    /**
     * Always deals a fixed 1.0 of player-attack damage and posts no attack event, while Minecraft
     * scales damage by the attack-damage attribute, cooldown, critical hits and enchantments, and
     * NeoForge posts an AttackEntityEvent first.
     */
    public void attack(Entity target) { if (target.isAttackable() && !target.skipAttackInteraction(this)) target.hurt(damageSources().playerAttack(this), 1.0F); }
    /**
     * Only posts the wake-up event, while Minecraft also clears the sleeping position and resets
     * the pose.
     */
    public void stopSleeping(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) { NeoForge.EVENT_BUS.post(new PlayerWakeUpEvent(this, wakeImmediately, updateLevelForSleepingPlayers)); }
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
    // A dead player stays until respawned.
    protected void tickDeath() { deathTime++; }
    protected void dropAllDeathLoot(DamageSource source) { if (!level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) inventory.dropAll(); }
    /**
     * Defines no synched data, unlike Minecraft's Player, which registers fields such as
     * absorption, score and skin parts.
     */
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Inventory", inventory.saveItems(level().registryAccess()));
        tag.putInt("SelectedItemSlot", inventory.selected);
        abilities.addSaveData(tag);
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.loadItems(tag.getList("Inventory", 10), level().registryAccess());
        inventory.selected = tag.getInt("SelectedItemSlot");
        abilities.loadSaveData(tag);
    }
}
