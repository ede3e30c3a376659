package com.example.examplemod.witch;

import com.example.examplemod.ReturnByDeath;
import com.example.examplemod.UnseenHandEntity;
import com.example.examplemod.client.WitchClient;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Witch of Envy: a physics-free figure that glides between positions and
 * summons {@code UnseenHandEntity} roots around herself and her viewer.
 *
 * <p>Her state is a {@code SynchedEntityData} field, and
 * {@code isCurrentlyGlowing} is overridden so the glow follows that state.
 */
public class WitchOfEnvyEntity extends Entity {

    public static final int IDLE = 0, APPROACH = 1, CLOSE = 2, EMBRACE = 3, REJECT = 4, VANISH = 5;

    // Who she will show herself to. -1 means everyone.
    private static final EntityDataAccessor<Integer> DATA_VIEWER =
            SynchedEntityData.defineId(WitchOfEnvyEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STATE =
            SynchedEntityData.defineId(WitchOfEnvyEntity.class, EntityDataSerializers.INT);

    public static final int VANISH_TICKS = 40;

    private final List<Integer> hands = new ArrayList<>();

    /**
     * Root ids of the bud rings around the viewer, withdrawn together by
     * {@code openBud}.
     */
    private final List<Integer> bud = new ArrayList<>();

    private Vec3 from = Vec3.ZERO;
    private Vec3 to = Vec3.ZERO;
    private int moveTicks = -1;
    private int moveAge;

    private int stateAge;
    public int stateSince;

    public static final int ROOTS = 24;
    /** Lifetime in ticks of every root she summons. */
    private static final int ROOT_LIFE = 24_000;

    /** Set when loaded from a save; such a copy discards itself on its first tick. */
    private boolean fromSave;

    public WitchOfEnvyEntity(EntityType<? extends WitchOfEnvyEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    public static WitchOfEnvyEntity spawn(ServerPlayer viewer, Vec3 at, boolean onlyViewer) {
        WitchOfEnvyEntity w = new WitchOfEnvyEntity(ReturnByDeath.WITCH_OF_ENVY.get(), viewer.level());
        w.setPos(at.x, at.y, at.z);
        // Data is set before addFreshEntity, so it is in place when she is added.
        w.entityData.set(DATA_VIEWER, onlyViewer ? viewer.getId() : -1);
        w.faceTowards(viewer.position());
        viewer.level().addFreshEntity(w);
        return w;
    }

    public int state() { return entityData.get(DATA_STATE); }
    public void setState(int state) {
        this.entityData.set(DATA_STATE, state);
        this.stateAge = 0;
    }
    public int viewerId() { return entityData.get(DATA_VIEWER); }

    /** Glide to a target over the given number of ticks. */
    public void moveTo(Vec3 target, int ticks) {
        this.from = position();
        this.to = target;
        // At least 1, so tick never divides by zero.
        this.moveTicks = Math.max(1, ticks);
        this.moveAge = 0;
    }

    /**
     * Roots spreading outward along the ground from her position.
     */
    public void roots(ServerPlayer viewer, int count) {
        Vec3 c = position();
        for (int i = 0; i < count; i++) {
            // Evenly spaced angles, each nudged by up to 0.4 radians.
            double a = (i * Math.PI * 2 / count) + random.nextDouble() * 0.4;
            double r0 = random.nextDouble() * 0.35;
            double len = 1.6 + random.nextDouble() * 3.6;
            Vec3 from = ground(c.add(Math.cos(a) * r0, 0, Math.sin(a) * r0), c.y);
            Vec3 to = ground(c.add(Math.cos(a) * (r0 + len), 0, Math.sin(a) * (r0 + len)), c.y);
            root(viewer, from, to, 60 + random.nextInt(110), 0.04f + random.nextFloat() * 0.12f);
        }
    }

    /** Vines streaking from her side TOWARD the viewer's feet along the ground. */
    public void runners(ServerPlayer viewer, int count, int ticks) {
        Vec3 feet = viewer.position();
        Vec3 back = position().subtract(feet).multiply(1, 0, 1);
        // Tips start no farther than 9.5 blocks from the viewer.
        double dist = Math.min(back.length(), 9.5);
        Vec3 dir = back.normalize();
        Vec3 side = new Vec3(-dir.z, 0, dir.x);
        for (int i = 0; i < count; i++) {
            // Offsets centred on zero: for count 5 they are −0.9, −0.45, 0, 0.45, 0.9. Tips fan
            // out 2.2 times wider than the ends at the feet, so the vines converge.
            double spread = ((i - (count - 1) / 2.0) * 0.45);
            Vec3 tip = ground(feet.add(dir.scale(dist)).add(side.scale(spread * 2.2 + (random.nextDouble() * 0.6 - 0.3))), feet.y);
            Vec3 to = ground(feet.add(dir.scale(0.25 + random.nextDouble() * 0.35)).add(side.scale(spread)), feet.y);
            // Growth time varies from ticks − 10 to ticks + 14; root raises it to at least 1.
            root(viewer, tip, to, ticks + random.nextInt(25) - 10, 0.05f + random.nextFloat() * 0.08f);
        }
    }

    /**
     * Two rings of roots around the viewer, their tips curving in over the
     * viewer's head. {@code openBud} withdraws them.
     */
    public void bud(ServerPlayer viewer) {
        Vec3 c = viewer.position();
        // Lower ring.
        budRing(viewer, c, 14, 1.6, 2.9, 0.0, 0);
        // Upper ring: wider, higher, offset by half a step and delayed.
        budRing(viewer, c, 11, 1.95, 3.15, 0.5, 8);
    }

    private void budRing(ServerPlayer viewer, Vec3 c, int count, double radius, double height, double phase, int delay) {
        for (int i = 0; i < count; i++) {
            double a = ((i + phase) * Math.PI * 2 / count);
            Vec3 from = ground(c.add(Math.cos(a) * radius, 0, Math.sin(a) * radius), c.y);
            // Rooted on the rim; the tip swings in over the centre.
            Vec3 to = c.add(-Math.cos(a) * 0.30, height + random.nextDouble() * 0.2, -Math.sin(a) * 0.30);
            // Grow time 26 + delay + 0..13 ticks, so the upper ring trails the lower by 8.
            bud.add(root(viewer, from, to, ROOT_LIFE, 26 + delay + random.nextInt(14), 0.62f + random.nextFloat() * 0.12f));
        }
    }

    /** Withdraws every bud root. */
    public void openBud() {
        for (int id : bud) {
            if (level().getEntity(id) instanceof UnseenHandEntity h) h.withdraw();
        }
        // Withdrawn roots stay in hands, so dropHands still discards them later.
        bud.clear();
    }

    private int root(ServerPlayer viewer, Vec3 from, Vec3 to, int growTicks, float curl) {
        return root(viewer, from, to, ROOT_LIFE, growTicks, curl);
    }

    private int root(ServerPlayer viewer, Vec3 from, Vec3 to, int life, int growTicks, float curl) {
        UnseenHandEntity h = UnseenHandEntity.summonRoot(viewer, from, to, life, Math.max(1, growTicks), curl);
        hands.add(h.getId());
        return h.getId();
    }

    /** Snap a point to the ground surface if that surface is within 2.5 blocks of nearY. */
    private Vec3 ground(Vec3 at, double nearY) {
        int y = level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.floor(at.x), Mth.floor(at.z));
        // Keeps nearY when the surface is more than 2.5 blocks off, so points don't jump onto
        // cliffs or roofs. Example: nearY 64 with surface 66 gives 66.12; with surface 70 it gives
        // 64.12.
        return new Vec3(at.x, (Math.abs(y - nearY) <= 2.5 ? y : nearY) + 0.12, at.z);
    }

    public void dropHands() {
        if (level().isClientSide) return;
        for (int id : hands) {
            Entity e = level().getEntity(id);
            if (e != null) e.discard();
        }
        hands.clear();
        // Bud ids are a subset of hands, so clearing both keeps openBud from touching discarded
        // roots.
        bud.clear();
    }

    /** Turn the body yaw toward a point. */
    public void faceTowards(Vec3 at) {
        Vec3 d = at.subtract(position());
        // Converts atan2 angle to Minecraft yaw, where 0 faces +Z. Example: a target due +Z gives
        // 90° − 90° = 0.
        float yaw = (float) (Mth.atan2(d.z, d.x) * Mth.RAD_TO_DEG) - 90f;
        this.setYRot(yaw);
        // Setting the previous yaw too stops the turn from interpolating over a frame.
        this.yRotO = yaw;
    }

    @Override
    public void tick() {
        super.tick();
        // Counted on both sides so client and server agree on the state's age.
        stateAge++;
        if (level().isClientSide) return;
        // A copy read from a save is never ticked further on the server; together with
        // shouldBeSaved returning false, she never outlives a session.
        if (fromSave) { discard(); return; }

        Entity viewer = viewerId() >= 0 ? level().getEntity(viewerId()) : null;
        // With a set viewer, losing that entity ends her, and remove also discards every root she
        // summoned.
        if (viewerId() >= 0 && (viewer == null || !viewer.isAlive())) {
            // The viewer is gone or dead.
            remove(RemovalReason.DISCARDED);
            return;
        }
        // During EMBRACE her facing stays fixed.
        if (viewer != null && state() != EMBRACE) faceTowards(viewer.position());

        if (moveTicks > 0) {
            // Pre-increment: the first tick already advances one step, and the tick where moveAge
            // reaches moveTicks lands on the target.
            float t = Mth.clamp((float) (++moveAge) / moveTicks, 0, 1);
            // Smoothstep easing, partly quantised to eighths.
            float glide = t * t * (3 - 2 * t);
            // Blends 65% of the way from the smooth curve toward its eighth-step value. Example: t
            // = 0.3 gives glide 0.216, step 0.125, result 0.216 + 0.65 × (0.125 − 0.216) ≈ 0.157.
            float steps = Mth.floor(glide * 8) / 8f;
            glide = Mth.lerp(0.65f, glide, steps);
            Vec3 at = from.lerp(to, glide);
            // Slight hovering bob.
            setPos(at.x, at.y + Mth.sin(tickCount * 0.15f) * 0.04f, at.z);
            if (t >= 1f) {
                moveTicks = -1;
                // Only an approach switches state on arrival; other glides leave the state as it
                // is.
                if (state() == APPROACH) setState(CLOSE);
            }
        }

        // Removed 41 ticks after entering VANISH, since stateAge resets to 0 in setState and must
        // exceed VANISH_TICKS.
        if (state() == VANISH && stateAge > VANISH_TICKS) remove(RemovalReason.DISCARDED);
    }

    @Override
    public void remove(RemovalReason reason) {
        // Roots are dropped before removal; dropHands does nothing on the client.
        dropHands();
        super.remove(reason);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        if (DATA_STATE.equals(key)) {
            // Marks the tick the current state began, for client-side timing.
            stateSince = tickCount;
        }
    }

    /** Take position network updates at full weight -- no smoothing lag. */
    @Override
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        // Applies server positions immediately, with no interpolation steps.
        setPos(x, y, z);
        setRot(yRot, xRot);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_VIEWER, -1);
        builder.define(DATA_STATE, IDLE);
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return EntityDimensions.fixed(0.90f, 2.9f);
    }

    /** Culling box padded beyond her hitbox. */
    @Override
    public AABB getBoundingBoxForCulling() {
        return super.getBoundingBoxForCulling().inflate(2.0);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // A copy loaded from disk is stale; tick discards it.
        this.fromSave = true;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {}

    @Override
    public boolean shouldBeSaved() { return false; }

    /**
     * Glows in every state except {@code VANISH}.
     */
    @Override
    public boolean isCurrentlyGlowing() {
        return state() != VANISH;
    }

    /** Purple outline colour. */
    @Override
    public int getTeamColor() { return UnseenHandEntity.RIM_COLOR; }

    @Override
    public boolean isPickable() {
        // On the client she is targetable only when WitchClient.sees returns true.
        return isAlive() && state() != VANISH && (!level().isClientSide || WitchClient.sees(this));
    }

    /**
     * Only a player holding the dragon_sword_reid item can strike her.
     */
    @Override
    public boolean isAttackable() { return true; }

    @Override
    public boolean skipAttackInteraction(Entity attacker) {
        // Skip the attack unless it comes from a player holding the sword.
        return !(attacker instanceof ServerPlayer p) || !holdsReid(p);
    }

    @Override
    public boolean hurt(DamageSource s, float a) {
        // She never takes damage; a valid strike only raises WitchEvent.struck.
        if (level().isClientSide || state() == VANISH) return false;
        if (!(s.getEntity() instanceof ServerPlayer p) || !holdsReid(p)) return false;
        WitchEvent.struck(this, p);
        return true;
    }

    private static boolean holdsReid(ServerPlayer p) {
        return REID.equals(BuiltInRegistries.ITEM
                .getKey(p.getMainHandItem().getItem()));
    }

    private static final ResourceLocation REID =
            ResourceLocation.fromNamespaceAndPath("reauthdivine", "dragon_sword_reid");

    @Override
    public boolean shouldRenderAtSqrDistance(double dist) {
        // Compared squared: visible within 128 blocks.
        return dist < 128 * 128;
    }
}
