package com.example.examplemod;

import com.example.examplemod.compat.StorageSnapshotRegistry;
import com.example.examplemod.witch.WitchOfEnvyEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.AABB;

/**
 * One player's checkpoint: their saved state, where they stood, the day time and
 * overworld weather, other mods' storages, and the entities in a cube of
 * {@code checkpointEntityRadius} around them (not while rbdFullRollback is on,
 * which snapshots every level's entities instead).
 */
public class CheckpointData {

    public CompoundTag playerSnapshot;
    public ResourceKey<Level> dimension;
    public double x, y, z;
    public float yRot, xRot;
    public long worldTime;

    public boolean hasWeather;
    public boolean weatherRaining;
    public int weatherRainTime;
    public boolean weatherThundering;
    public int weatherThunderTime;
    public int weatherClearTime;

    public CompoundTag modStorages = new CompoundTag();

    /** Saved entities of the cube, or null when none were captured (full rollback). */
    private ListTag entities;
    private int entityRadius;

    /** Ids of entities put back by {@link #restoreState} during the current rewind. */
    private static final Set<UUID> RESPAWNED_THIS_BATCH = new HashSet<>();

    private CheckpointData() {}

    public CheckpointData(ServerPlayer player) {
        playerSnapshot = player.saveWithoutId(new CompoundTag());
        // Checkpoints never carry copies of older checkpoints.
        if (playerSnapshot.contains("NeoForgeData", 10)) {
            CompoundTag modData = playerSnapshot.getCompound("NeoForgeData").copy();
            modData.remove("RBD_Checkpoint");
            modData.remove("RBD_CheckpointHistory");
            playerSnapshot.put("NeoForgeData", modData);
        }

        dimension = player.level().dimension();
        x = player.getX();
        y = player.getY();
        z = player.getZ();
        yRot = player.getYRot();
        xRot = player.getXRot();
        worldTime = player.level().getDayTime();

        MinecraftServer server = player.server;
        if (server != null) {
            ServerLevelData levelData = (ServerLevelData) server.overworld().getLevelData();
            hasWeather = true;
            weatherRaining = levelData.isRaining();
            weatherRainTime = levelData.getRainTime();
            weatherThundering = levelData.isThundering();
            weatherThunderTime = levelData.getThunderTime();
            weatherClearTime = levelData.getClearWeatherTime();
        }

        modStorages = StorageSnapshotRegistry.capture(player);

        if (!player.level().getGameRules().getBoolean(ModGameRules.RBD_FULL_ROLLBACK)) {
            captureEntities(player.serverLevel());
        }
    }

    private void captureEntities(ServerLevel level) {
        entityRadius = ModConfig.CHECKPOINT_ENTITY_RADIUS.get();
        entities = new ListTag();
        if (entityRadius <= 0) return;
        for (Entity e : level.getEntities((Entity) null, cube(), CheckpointData::isRewound)) {
            if (!e.isAlive()) continue;
            CompoundTag tag = new CompoundTag();
            // save() skips passengers: they are saved inside their vehicle.
            if (e.save(tag)) entities.add(tag);
        }
    }

    /** Entities the checkpoint cube covers: not players, not the mod's own scene entities. */
    private static boolean isRewound(Entity e) {
        return !(e instanceof Player) && !(e instanceof UnseenHandEntity) && !(e instanceof WitchOfEnvyEntity);
    }

    private AABB cube() {
        return new AABB(x - entityRadius, y - entityRadius, z - entityRadius,
                x + entityRadius, y + entityRadius, z + entityRadius);
    }

    // ───── rewind ──────────────────────────────────────────────────────────

    /** Starts a new rewind: no entity has been put back yet. */
    public static void beginRewindBatch() {
        RESPAWNED_THIS_BATCH.clear();
    }

    /** Ids of the entities checkpoints put back since {@link #beginRewindBatch()}. */
    public static Set<UUID> respawnedThisBatch() {
        return RESPAWNED_THIS_BATCH;
    }

    /**
     * Puts the cube's entities back (the live ones in the cube and live copies of
     * captured ones give way; ones another checkpoint already put back this batch
     * are left alone), then rolls the player's mod storages back.
     */
    public void restoreState(ServerLevel level, ServerPlayer player) {
        if (entities != null && !level.getGameRules().getBoolean(ModGameRules.RBD_FULL_ROLLBACK)) {
            if (level.dimension().equals(dimension)) {
                restoreEntities(level);
            } else {
                ReturnByDeath.LOGGER.warn("[RBD] Checkpoint level {} is gone; its entities are not put back.",
                        dimension.location());
            }
        }
        StorageSnapshotRegistry.restoreAll(player, modStorages);
    }

    private void restoreEntities(ServerLevel level) {
        boolean wasRewinding = WorldRewindManager.isRewinding;
        WorldRewindManager.isRewinding = true;
        try {
            int removed = 0;
            for (Entity e : level.getEntities((Entity) null, cube(), CheckpointData::isRewound)) {
                if (RESPAWNED_THIS_BATCH.contains(e.getUUID())) continue;
                e.remove(Entity.RemovalReason.CHANGED_DIMENSION);
                removed++;
            }
            int back = 0;
            for (int i = 0; i < entities.size(); i++) {
                CompoundTag nbt = entities.getCompound(i);
                UUID oldId = nbt.hasUUID("UUID") ? nbt.getUUID("UUID") : null;
                if (oldId != null) {
                    if (RESPAWNED_THIS_BATCH.contains(oldId)) continue;
                    Entity live = level.getEntity(oldId);
                    if (live != null && !(live instanceof Player)) live.remove(Entity.RemovalReason.CHANGED_DIMENSION);
                }
                try {
                    Entity e = EntityType.loadEntityRecursive(nbt, level, loaded -> loaded);
                    if (e == null) continue;
                    // If the id is still taken in this level, give the entity a fresh one.
                    if (level.getEntity(e.getUUID()) != null) e.setUUID(UUID.randomUUID());
                    if (level.addFreshEntity(e)) {
                        if (oldId != null) RESPAWNED_THIS_BATCH.add(oldId);
                        RESPAWNED_THIS_BATCH.add(e.getUUID());
                        back++;
                    }
                } catch (Throwable t) {
                    ReturnByDeath.LOGGER.warn("[RBD] Could not put a checkpoint entity back: {}", t.toString());
                }
            }
            ReturnByDeath.LOGGER.info("[RBD] Checkpoint entities: {} cleared, {} put back (radius {}).",
                    removed, back, entityRadius);
        } finally {
            WorldRewindManager.isRewinding = wasRewinding;
        }
    }

    // ───── NBT ─────────────────────────────────────────────────────────────

    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.put("snapshot", playerSnapshot);
        tag.putString("dimension", dimension.location().toString());
        tag.putDouble("x", x);
        tag.putDouble("y", y);
        tag.putDouble("z", z);
        tag.putFloat("yRot", yRot);
        tag.putFloat("xRot", xRot);
        tag.putLong("worldTime", worldTime);
        if (hasWeather) {
            CompoundTag weather = new CompoundTag();
            weather.putBoolean("raining", weatherRaining);
            weather.putInt("rainTime", weatherRainTime);
            weather.putBoolean("thundering", weatherThundering);
            weather.putInt("thunderTime", weatherThunderTime);
            weather.putInt("clearTime", weatherClearTime);
            tag.put("weather", weather);
        }
        tag.put("modStorages", modStorages);
        if (entities != null) {
            tag.put("entities", entities);
            tag.putInt("entityRadius", entityRadius);
        }
        return tag;
    }

    public static CheckpointData deserialize(HolderLookup.Provider registries, CompoundTag tag) {
        CheckpointData data = new CheckpointData();
        // Copies: the player loads the snapshot and must not end up sharing tags with the stored checkpoint.
        data.playerSnapshot = tag.contains("snapshot", 10) ? tag.getCompound("snapshot").copy() : null;
        ResourceLocation dim = ResourceLocation.tryParse(tag.getString("dimension"));
        data.dimension = dim == null ? Level.OVERWORLD : ResourceKey.create(Registries.DIMENSION, dim);
        data.x = tag.getDouble("x");
        data.y = tag.getDouble("y");
        data.z = tag.getDouble("z");
        data.yRot = tag.getFloat("yRot");
        data.xRot = tag.getFloat("xRot");
        data.worldTime = tag.getLong("worldTime");
        if (tag.contains("weather", 10)) {
            CompoundTag weather = tag.getCompound("weather");
            data.hasWeather = true;
            data.weatherRaining = weather.getBoolean("raining");
            data.weatherRainTime = weather.getInt("rainTime");
            data.weatherThundering = weather.getBoolean("thundering");
            data.weatherThunderTime = weather.getInt("thunderTime");
            data.weatherClearTime = weather.getInt("clearTime");
        }
        data.modStorages = tag.getCompound("modStorages").copy();
        if (tag.contains("entities", 9)) {
            data.entities = tag.getList("entities", 10);
            data.entityRadius = tag.getInt("entityRadius");
        }
        return data;
    }
}
