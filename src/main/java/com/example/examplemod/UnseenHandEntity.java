package com.example.examplemod;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.IEntityWithComplexSpawn;

/**
 * A long hand that reaches from a fixed {@link #anchor} toward a point in
 * front of its target's eyes. It always glows with {@link #RIM_COLOR}, is not
 * saved, and cannot be picked or hurt.
 *
 * <p>Two modes share the mesh ({@link UnseenHandModel}):
 * <ul>
 *   <li><b>timer hand</b> ({@link #summon}) -- follows the target's view and
 *       may close its fingers;</li>
 *   <li><b>root hand</b> ({@link #summonRoot}) -- grows from its position
 *       toward a fixed point, curls, and retracts (never closes).</li>
 * </ul>
 */
public class UnseenHandEntity extends Entity implements IEntityWithComplexSpawn {

    /**
     * These values are synched because the client reads them in grip, extension and armLength to
     * animate the model, so both sides run the same timing.
     */
    private static final EntityDataAccessor<Integer> DATA_TARGET =
            SynchedEntityData.defineId(UnseenHandEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_DURATION =
            SynchedEntityData.defineId(UnseenHandEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_CRUSH =
            SynchedEntityData.defineId(UnseenHandEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_CLOSES =
            SynchedEntityData.defineId(UnseenHandEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Float> DATA_CURL =
            SynchedEntityData.defineId(UnseenHandEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> DATA_ROOT =
            SynchedEntityData.defineId(UnseenHandEntity.class, EntityDataSerializers.BOOLEAN);

    /** Outline glow color. */
    public static final int RIM_COLOR = 0x9A3CFF;

    /** How far ahead of the grip point (in blocks, on the ground plane) the anchor sits. */
    public static final double ANCHOR_REACH = 4.0;

    /** How far in front of the eyes the palm grip sits. */
    public static final double GRIP_DISTANCE = 2.4;

    /** Fixed end of the arm; the palm reaches out from here. */
    private Vec3 anchor = Vec3.ZERO;

    public UnseenHandEntity(EntityType<? extends UnseenHandEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true; // passes through terrain
        this.setNoGravity(true);
    }

    /** Timer hand: anchored beside the target's view, reaches for the grip point, optionally closes, then withdraws. */
    public static UnseenHandEntity summon(ServerPlayer target, int durationTicks,
                                          int crushTick, boolean closes) {
        UnseenHandEntity hand = new UnseenHandEntity(ReturnByDeath.UNSEEN_HAND.get(), target.level());
        hand.entityData.set(DATA_TARGET, target.getId());
        hand.entityData.set(DATA_DURATION, durationTicks);
        hand.entityData.set(DATA_CRUSH, crushTick);
        hand.entityData.set(DATA_CLOSES, closes);
        float yaw = target.getYRot() * Mth.DEG_TO_RAD;
        Vec3 forward = new Vec3(-Mth.sin(yaw), 0.0, Mth.cos(yaw));
        Vec3 right = new Vec3(Mth.cos(yaw), 0.0, Mth.sin(yaw));
        // The anchor is offset from the grip point along the target's horizontal facing and to one
        // side. For yaw 0, forward is (0,0,1) and right is (1,0,0), so the anchor is the grip
        // point plus (1.6, 1.12, 4.0).
        hand.anchor = gripPoint(target)
                .add(forward.scale(ANCHOR_REACH))
                .add(right.scale(1.6))
                .add(0.0, 1.12, 0.0);
        // The hand starts at the anchor, and tick then moves it toward the grip point as extension
        // rises.
        hand.setPos(hand.anchor.x, hand.anchor.y, hand.anchor.z);
        // All synched values are set before the entity is added, so its first sync already carries
        // them.
        target.level().addFreshEntity(hand);
        return hand;
    }

    /**
     * Root hand: placed at {@code from} and <b>grows</b> toward {@code to}.
     * It never closes.
     *
     * @param palmCurl 0..1 curl of the arm ({@link UnseenHandModel})
     */
    public static UnseenHandEntity summonRoot(ServerPlayer target, Vec3 from, Vec3 to,
                                              int durationTicks, int outTicks, float palmCurl) {
        UnseenHandEntity hand = new UnseenHandEntity(ReturnByDeath.UNSEEN_HAND.get(), target.level());
        hand.entityData.set(DATA_TARGET, target.getId());
        hand.entityData.set(DATA_DURATION, durationTicks);
        // The crush tick is stored as outTicks + 8 because extension reaches full reach at
        // crushTick - 8. For example, outTicks 40 gives crush 48, so the arm is fully grown at
        // tick 40.
        hand.entityData.set(DATA_CRUSH, outTicks + 8);
        hand.entityData.set(DATA_CLOSES, false);
        hand.entityData.set(DATA_CURL, palmCurl);
        hand.entityData.set(DATA_ROOT, true);
        // For a root hand the position is the fixed base and the anchor is the tip, so armLength
        // measures from one to the other.
        hand.anchor = to;                     // point the arm grows toward
        hand.setPos(from.x, from.y, from.z);  // growth origin
        target.level().addFreshEntity(hand);
        return hand;
    }

    /** Shortens the lifetime so the hand retracts within the next 24 ticks. */
    public void withdraw() {
        // The min means this only ever shortens the lifetime. For example, at tick 50 with
        // duration 100 the duration becomes 74, so the 24-tick retract window in extension starts
        // now.
        entityData.set(DATA_DURATION, Math.min(getDuration(), this.tickCount + 24));
    }

    public boolean isRoot() {
        return entityData.get(DATA_ROOT);
    }

    public float getCurl() {
        return entityData.get(DATA_CURL);
    }

    public int getDuration() {
        // Floored at 1 so the entity outlives tick 0 even if the duration is zero or negative.
        return Math.max(1, entityData.get(DATA_DURATION));
    }

    public int getCrushTick() {
        return entityData.get(DATA_CRUSH);
    }

    public Entity getTarget() {
        // Returns null when no entity with that id is loaded in this level, for example with the
        // default id -1. tick then discards the hand.
        return level().getEntity(entityData.get(DATA_TARGET));
    }

    /** 0 (open) to 1 (squeezing shut), per render frame. */
    public float grip(float partialTick) {
        if (!entityData.get(DATA_CLOSES)) {
            return 0.0F;
        }
        float tick = this.tickCount + partialTick;
        int crush = getCrushTick();
        int close = 22; // fingers start closing 22 ticks before the crush tick
        // For example, crush 60 closes from tick 38 to 60, and grip is 0.5 at tick 49.
        return Mth.clamp((tick - (crush - close)) / close, 0.0F, 1.0F);
    }

    /** 0..1 reach: eases out until 8 ticks before the crush tick, retracts over the last 24 ticks. */
    public float extension(float partialTick) {
        float tick = this.tickCount + partialTick;
        // Floored at 1 to avoid dividing by zero when the crush tick is 8 or less.
        float outTicks = Math.max(1, getCrushTick() - 8);
        float out = Mth.clamp(tick / outTicks, 0.0F, 1.0F);
        out = out * out * (3.0F - 2.0F * out); // smoothstep
        int retract = 24;
        // For example, duration 100 retracts from tick 76 to 100. If this window overlaps the
        // growth phase, the two factors multiply.
        float inn = Mth.clamp((tick - (getDuration() - retract)) / retract, 0.0F, 1.0F);
        return out * (1.0F - inn);
    }

    @Override
    public void tick() {
        super.tick();
        Entity target = getTarget();
        // Only the server discards the entity. The client copy goes away when the server's removal
        // reaches it.
        if (target == null || this.tickCount > getDuration()) {
            if (!level().isClientSide) {
                this.discard();
            }
            return;
        }
        if (isRoot()) {
            // Root mode keeps its world position; growth is done by armLength.
            return;
        }
        // Timer hand: the palm moves from the anchor toward the grip point as it extends.
        Vec3 grip = gripPoint(target);
        // Both sides compute this from the same synched values and target, so the palm position
        // agrees without extra packets.
        float reach = extension(0.0F);
        Vec3 palm = anchor().lerp(grip, reach);
        this.setPos(palm.x, palm.y, palm.z);
    }

    /** Arm length for the model; a root hand grows with its extension. */
    public double armLength(float partialTick) {
        double span = anchor().distanceTo(this.position());
        return isRoot() ? span * extension(partialTick) : span;
    }

    public Vec3 anchor() {
        // A zero anchor counts as unset and falls back to the current position. A real anchor at
        // exactly the world origin is treated the same way.
        if (anchor.equals(Vec3.ZERO)) {
            anchor = this.position();
        }
        return anchor;
    }

    /**
     * The anchor is not synched data, so it is sent once here. The client needs it for the palm
     * path and armLength, and later changes to it are not sent.
     */
    @Override
    public void writeSpawnData(RegistryFriendlyByteBuf buffer) {
        buffer.writeDouble(anchor.x);
        buffer.writeDouble(anchor.y);
        buffer.writeDouble(anchor.z);
    }

    @Override
    public void readSpawnData(RegistryFriendlyByteBuf buffer) {
        anchor = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
    }

    /** Palm grip point: in front of the eyes, slightly below the view axis. */
    private static Vec3 gripPoint(Entity target) {
        return target.getEyePosition()
                .add(target.getViewVector(1.0F).scale(GRIP_DISTANCE))
                .add(0.0, -0.18, 0.0);
    }

    @Override
    public AABB getBoundingBoxForCulling() {
        // The arm reaches away from the entity's position toward the anchor, so a plain box would
        // cull it while the arm is still on screen.
        return super.getBoundingBoxForCulling().inflate(12.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // A target id of -1 resolves to no entity, so a hand created without summon or summonRoot
        // discards itself on its first tick.
        builder.define(DATA_TARGET, -1);
        builder.define(DATA_DURATION, 100);
        builder.define(DATA_CRUSH, 60);
        builder.define(DATA_CLOSES, true);
        builder.define(DATA_CURL, 0.0F);
        builder.define(DATA_ROOT, false);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    /** Always glows so the outline is drawn. */
    @Override
    public boolean isCurrentlyGlowing() {
        return true;
    }

    @Override
    public int getTeamColor() {
        return RIM_COLOR;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isAttackable() {
        return false;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        return distance < 64.0 * 64.0;
    }

    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return super.getAddEntityPacket(serverEntity);
    }
}
