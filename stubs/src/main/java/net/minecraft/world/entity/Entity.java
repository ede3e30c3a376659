// Stand-in for Minecraft's Entity (this project's host).
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.protocol.game.*;
import net.minecraft.network.syncher.*;
import net.minecraft.util.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public abstract class Entity {
    private static int lastId;
    private final EntityType<?> type;
    private Level level;
    private int id = ++lastId, remainingFireTicks;
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private CompoundTag persistentData = new CompoundTag();
    private RemovalReason removalReason;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, fallDistance;
    public int tickCount, invulnerableTime;
    public boolean noPhysics;
    private boolean onGround, invulnerable, noGravity, silent;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder b = new SynchedEntityData.Builder(this);
        defineSynchedData(b);
        entityData = b.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}
    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public RandomSource getRandom() { return random; }
    public CompoundTag getPersistentData() { return persistentData; }
    public DamageSources damageSources() { return level.damageSources(); }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return Mth.floor(x); }
    public int getBlockZ() { return Mth.floor(z); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition()); }
    /**
     * Standing eye height always; Minecraft's uses the current pose.
     */
    public double getEyeY() { return y + getDimensions(Pose.STANDING).eyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    /**
     * Ignores partialTick; Minecraft's interpolates from the previous rotation unless it is 1.
     */
    public Vec3 getViewVector(float partialTick) { return Vec3.directionFromRotation(xRot, yRot); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = Mth.clamp(xRot, -90.0F, 90.0F); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { lerpTo(x, y, z, yRot, xRot, 0); yRotO = yRot; }
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) { setPos(x, y, z); setRot(yRot, xRot); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 pos) { return position().distanceToSqr(pos); }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public AABB getBoundingBox() {
        EntityDimensions d = getDimensions(Pose.STANDING);
        double w = d.width() / 2;
        return new AABB(x - w, y, z - w, x + w, y + d.height(), z + w);
    }
    public AABB getBoundingBoxForCulling() { return getBoundingBox(); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public void clearFire() { remainingFireTicks = 0; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    /**
     * Always false here, like the next two; Minecraft's checks fluids and vehicles.
     */
    public boolean isInWater() { return false; }
    public boolean isUnderWater() { return false; }
    public boolean isPassenger() { return false; }
    // Nothing rides anything here.
    public java.util.stream.Stream<Entity> getSelfAndPassengers() { return java.util.stream.Stream.of(this); }
    public boolean isSpectator() { return false; }
    public boolean isPickable() { return false; }
    public boolean isAttackable() { return true; }
    public boolean skipAttackInteraction(Entity attacker) { return false; }
    /**
     * Always false and white here; Minecraft's reads the glow flag and team.
     */
    public boolean isCurrentlyGlowing() { return false; }
    public int getTeamColor() { return 0xFFFFFF; }
    /**
     * Fixed 128 blocks; Minecraft's scales with bounding-box size and view scale.
     */
    public boolean shouldRenderAtSqrDistance(double distance) { return distance < 16384; }
    /**
     * Omits Minecraft's creative-attacker and fire-immunity cases.
     */
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved() || invulnerable && !source.bypassesInvulnerability(); }
    /**
     * Gives true when not invulnerable; Minecraft's base Entity gives false either way.
     */
    public boolean hurt(DamageSource source, float amount) { return !isInvulnerableTo(source); }
    public net.minecraft.network.protocol.Packet<ClientGamePacketListener> getAddEntityPacket(net.minecraft.server.level.ServerEntity serverEntity) { return new ClientboundAddEntityPacket(id); }
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public boolean shouldBeSaved() { return removalReason == null || removalReason == RemovalReason.UNLOADED_TO_CHUNK; }
    public RemovalReason getRemovalReason() { return removalReason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill() { remove(RemovalReason.KILLED); }
    public void remove(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
            level.onEntityRemoved(this);
        }
    }
    // Rejoining a level (changing dimension).
    public void revive() { removalReason = null; }
    public void tick() {
        tickCount++;
        yRotO = yRot;
        // Fire only counts down; Minecraft's deals 1 damage every 20 ticks.
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (y < level.getMinBuildHeight() - 64) discard();
    }

    public boolean save(CompoundTag tag) {
        if (!shouldBeSaved() || !type.canSerialize()) return false;
        tag.putString("id", EntityType.getKey(type).toString());
        saveWithoutId(tag);
        return true;
    }

    /**
     * No Motion, Silent or Air, unlike Minecraft's, so velocity and silence are lost on reload.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        ListTag pos = new ListTag(), rot = new ListTag();
        for (double d : new double[]{x, y, z}) pos.add(DoubleTag.valueOf(d));
        rot.add(FloatTag.valueOf(yRot));
        rot.add(FloatTag.valueOf(xRot));
        tag.put("Pos", pos);
        tag.put("Rotation", rot);
        tag.putFloat("FallDistance", fallDistance);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putBoolean("NoGravity", noGravity);
        tag.putUUID("UUID", uuid);
        if (!persistentData.isEmpty()) tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    /**
     * Unchecked; Minecraft's rejects non-finite position or rotation and clamps x and z.
     */
    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", 6), rot = tag.getList("Rotation", 5);
        if (pos.size() == 3) setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        if (rot.size() == 2) setRot(rot.getFloat(0), rot.getFloat(1));
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getShort("Fire");
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        noGravity = tag.getBoolean("NoGravity");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        if (tag.contains("NeoForgeData", 10)) persistentData = tag.getCompound("NeoForgeData").copy();
        readAdditionalSaveData(tag);
    }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }
}
