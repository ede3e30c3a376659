// Stand-in for Minecraft's Entity, written for this project's host (not Mojang's code).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private CompoundTag persistentData = new CompoundTag();
    private RemovalReason removalReason;

    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, xRotO;
    public int tickCount;
    public float fallDistance;
    public boolean noPhysics;
    public int invulnerableTime;
    private boolean onGround;
    private boolean silent, invulnerable, noGravity;
    private int remainingFireTicks;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}

    // ---- identity ----
    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public MinecraftServer getServer() { return level.getServer(); }
    public RandomSource getRandom() { return random; }
    public CompoundTag getPersistentData() { return persistentData; }
    public DamageSources damageSources() { return level.damageSources(); }

    // ---- position ----
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition()); }
    public float getEyeHeight() { return getDimensions(Pose.STANDING).eyeHeight(); }
    public double getEyeY() { return y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }
    public Vec3 getViewVector(float partialTick) { return Vec3.directionFromRotation(xRot, yRot); }
    public Vec3 getLookAngle() { return getViewVector(1.0F); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = Mth.clamp(xRot, -90.0F, 90.0F); }
    public void setRot(float yRot, float xRot) { setYRot(yRot); setXRot(xRot); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setRot(yRot, xRot);
        yRotO = yRot;
    }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        setPos(x, y, z);
        setRot(yRot, xRot);
    }

    public double distanceTo(Entity other) { return Math.sqrt(distanceToSqr(other)); }
    public double distanceToSqr(Entity other) { return position().distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 pos) { return position().distanceToSqr(pos); }

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }

    public AABB getBoundingBox() {
        EntityDimensions d = getDimensions(Pose.STANDING);
        double w = d.width() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + d.height(), z + w);
    }

    public AABB getBoundingBoxForCulling() { return getBoundingBox(); }

    // ---- state ----
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void clearFire() { remainingFireTicks = 0; }
    public boolean isInWater() { return false; }
    public boolean isUnderWater() { return false; }
    public boolean isPassenger() { return false; }
    public boolean isSpectator() { return false; }
    public boolean isPickable() { return false; }
    public boolean isAttackable() { return true; }
    public boolean skipAttackInteraction(Entity attacker) { return false; }
    public boolean isCurrentlyGlowing() { return false; }
    public int getTeamColor() { return 0xFFFFFF; }
    public boolean shouldBeSaved() { return removalReason == null || removalReason.shouldSave(); }
    public boolean shouldRenderAtSqrDistance(double distance) { return distance < 64 * 64 * 4; }

    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved() || invulnerable && !source.bypassesInvulnerability();
    }

    public boolean hurt(DamageSource source, float amount) {
        return !isInvulnerableTo(source);
    }

    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(id);
    }

    // ---- life cycle ----
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public RemovalReason getRemovalReason() { return removalReason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill() { remove(RemovalReason.KILLED); }

    public void remove(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        level.onEntityRemoved(this);
    }

    /** Clears the removal mark when the same object joins a level again (a player changing dimension). */
    public void revive() { removalReason = null; }

    public void tick() { baseTick(); }

    public void baseTick() {
        tickCount++;
        yRotO = yRot;
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (y < level.getMinBuildHeight() - 64) onBelowWorld();
    }

    protected void onBelowWorld() { discard(); }

    // ---- saving ----
    public boolean save(CompoundTag tag) {
        if (removalReason != null && !removalReason.shouldSave()) return false;
        if (!type.canSerialize()) return false;
        tag.putString("id", EntityType.getKey(type).toString());
        saveWithoutId(tag);
        return true;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.valueOf(x));
        pos.add(DoubleTag.valueOf(y));
        pos.add(DoubleTag.valueOf(z));
        tag.put("Pos", pos);
        ListTag rot = new ListTag();
        rot.add(FloatTag.valueOf(yRot));
        rot.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rot);
        tag.putFloat("FallDistance", fallDistance);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putUUID("UUID", uuid);
        if (silent) tag.putBoolean("Silent", true);
        if (noGravity) tag.putBoolean("NoGravity", true);
        if (!persistentData.isEmpty()) tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", 6);
        if (pos.size() == 3) setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        ListTag rot = tag.getList("Rotation", 5);
        if (rot.size() == 2) setRot(rot.getFloat(0), rot.getFloat(1));
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getShort("Fire");
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        silent = tag.getBoolean("Silent");
        noGravity = tag.getBoolean("NoGravity");
        if (tag.contains("NeoForgeData", 10)) persistentData = tag.getCompound("NeoForgeData").copy();
        readAdditionalSaveData(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + EntityType.getKey(type) + ", id=" + id
                + String.format(", %.1f %.1f %.1f]", x, y, z);
    }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);

        private final boolean destroy, save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() { return destroy; }
        public boolean shouldSave() { return save; }
    }
}
