// Stand-in for Minecraft's Player, written for this project's host (not Mojang's code).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    private boolean sleeping;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public void onUpdateAbilities() {}
    public abstract boolean isCreative();
    @Override public abstract boolean isSpectator();

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.getItem(40);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : 40, stack);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.getItem(40);
            default -> inventory.getItem(36 + slot.ordinal() - 2);
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.setItem(40, stack);
            default -> inventory.setItem(36 + slot.ordinal() - 2, stack);
        }
    }

    public void closeContainer() { containerMenu = inventoryMenu; }

    /** A stack thrown from the player, not yet added to the level. */
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        Vec3 look = dropAround ? Vec3.ZERO : getViewVector(1.0F).scale(1.5);
        ItemEntity e = new ItemEntity(level(), getX() + look.x, getEyeY() - 0.3, getZ() + look.z, stack);
        e.setPickUpDelay(40);
        if (dropAround) level().addFreshEntity(e);
        return e;
    }

    /** Hits an entity with the held item (1 damage bare-handed, as a fist). */
    public void attack(Entity target) {
        if (!target.isAttackable() || target.skipAttackInteraction(this)) return;
        target.hurt(damageSources().playerAttack(this), 1.0F);
    }

    public boolean isSleeping() { return sleeping; }
    public void startSleeping() { sleeping = true; }

    /** Wakes up; posts PlayerWakeUpEvent as the game does. */
    public void stopSleeping(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        sleeping = false;
        NeoForge.EVENT_BUS.post(new PlayerWakeUpEvent(this, wakeImmediately, updateLevelForSleepingPlayers));
    }

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** A dead player stays until respawned. */
    @Override
    protected void tickDeath() { deathTime++; }

    @Override
    protected void dropAllDeathLoot(DamageSource source) {
        if (!level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) inventory.dropAll();
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Inventory", inventory.save(new ListTag(), level().registryAccess()));
        tag.putInt("SelectedItemSlot", inventory.selected);
        abilities.addSaveData(tag);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.load(tag.getList("Inventory", 10), level().registryAccess());
        inventory.selected = tag.getInt("SelectedItemSlot");
        abilities.loadSaveData(tag);
    }
}
