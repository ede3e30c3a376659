/*
 * Captures one server player's checkpoint into a single CompoundTag: the player's NBT without the
 * mod's stored checkpoints, dimension, position, rotation, day time, overworld weather and mod
 * storage snapshots. Unless rbdFullRollback is on, it also stores the NBT of the non-player
 * entities in a cube around the player. The public fields are always read back from that tag, and
 * serializeNBT hands back the tag itself, so deserialize rebuilds the same checkpoint.
 * restoreState puts entities back only in the saved dimension, then restores mod storages. A
 * static UUID set shared by every checkpoint, cleared by beginRewindBatch, stops entities put back
 * earlier in the same rewind from being cleared or loaded again.
 */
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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.AABB;

/** One player's checkpoint: state, place, time, weather, mod storages and nearby entities. */
public class CheckpointData {
    public CompoundTag playerSnapshot;
    public ResourceKey<Level> dimension;
    public double x, y, z;
    public float yRot, xRot;
    public long worldTime;
    public boolean hasWeather, weatherRaining, weatherThundering;
    public int weatherRainTime, weatherThunderTime, weatherClearTime;
    public CompoundTag modStorages;

    private final CompoundTag tag;   // the fields above are read from it
    private ListTag entities;   // null under rbdFullRollback
    /**
     * Half the cube's side in blocks, taken from the config at capture time and kept in the tag so
     * a loaded checkpoint restores the same region.
     */
    private int entityRadius;

    /**
     * Shared across all instances for one rewind; it holds both the saved UUID and the UUID the
     * respawned copy actually got.
     */
    private static final Set<UUID> RESPAWNED = new HashSet<>();

    /**
     * Goes through capture and the tag constructor, so the fields are set from the tag; the early
     * return under rbdFullRollback leaves entities null and writes no "entities" key, so
     * restoreState later skips entities.
     */
    public CheckpointData(ServerPlayer player) {
        this(capture(player));
        if (player.level().getGameRules().getBoolean(ModGameRules.RBD_FULL_ROLLBACK)) return;
        entityRadius = ModConfig.CHECKPOINT_ENTITY_RADIUS.get();
        entities = new ListTag();
        // With a radius of 0 nothing is collected, but an empty list and the radius are still
        // stored.
        if (entityRadius > 0) for (Entity e : cubeEntities(player.serverLevel())) {
            CompoundTag nbt = new CompoundTag();
            // save() skips passengers: they are saved inside their vehicle.
            if (e.isAlive() && e.save(nbt)) entities.add(nbt);
        }
        // Written into the same tag the fields came from, so serializeNBT carries the entities
        // without further work.
        tag.put("entities", entities);
        tag.putInt("entityRadius", entityRadius);
    }

    private CheckpointData(CompoundTag tag) {
        this.tag = tag;
        // Copies: the player must not share tags with the stored checkpoint.
        playerSnapshot = tag.contains("snapshot", 10) ? tag.getCompound("snapshot").copy() : null;
        ResourceLocation dim = ResourceLocation.tryParse(tag.getString("dimension"));
        // An unparseable dimension string falls back to the overworld instead of failing.
        dimension = dim == null ? Level.OVERWORLD : ResourceKey.create(Registries.DIMENSION, dim);
        x = tag.getDouble("x");
        y = tag.getDouble("y");
        z = tag.getDouble("z");
        yRot = tag.getFloat("yRot");
        xRot = tag.getFloat("xRot");
        worldTime = tag.getLong("worldTime");
        // getCompound yields an empty tag when "weather" is absent, so the weather fields default
        // to false and 0; hasWeather records whether they were really saved.
        CompoundTag w = tag.getCompound("weather");
        hasWeather = tag.contains("weather", 10);
        weatherRaining = w.getBoolean("raining");
        weatherRainTime = w.getInt("rainTime");
        weatherThundering = w.getBoolean("thundering");
        weatherThunderTime = w.getInt("thunderTime");
        weatherClearTime = w.getInt("clearTime");
        modStorages = tag.getCompound("modStorages").copy();
        // 9 is the NBT list type and 10 the compound type; without the key, entities stays null,
        // as under full rollback.
        entities = tag.contains("entities", 9) ? tag.getList("entities", 10) : null;
        entityRadius = tag.getInt("entityRadius");
    }

    private static CompoundTag capture(ServerPlayer player) {
        CompoundTag tag = new CompoundTag(), snapshot = player.saveWithoutId(new CompoundTag()), w = new CompoundTag();
        // Checkpoints never carry copies of older checkpoints.
        if (snapshot.contains("NeoForgeData", 10)) {
            CompoundTag modData = snapshot.getCompound("NeoForgeData").copy();
            modData.remove("RBD_Checkpoint");
            modData.remove("RBD_CheckpointHistory");
            snapshot.put("NeoForgeData", modData);
        }
        tag.put("snapshot", snapshot);
        tag.putString("dimension", player.level().dimension().location().toString());
        tag.putDouble("x", player.getX());
        tag.putDouble("y", player.getY());
        tag.putDouble("z", player.getZ());
        tag.putFloat("yRot", player.getYRot());
        tag.putFloat("xRot", player.getXRot());
        // Day time of the player's current level, while the weather below always comes from the
        // overworld's level data.
        tag.putLong("worldTime", player.level().getDayTime());
        ServerLevelData data = (ServerLevelData) player.server.overworld().getLevelData();
        w.putBoolean("raining", data.isRaining());
        w.putInt("rainTime", data.getRainTime());
        w.putBoolean("thundering", data.isThundering());
        w.putInt("thunderTime", data.getThunderTime());
        w.putInt("clearTime", data.getClearWeatherTime());
        tag.put("weather", w);
        tag.put("modStorages", StorageSnapshotRegistry.capture(player));
        return tag;
    }

    /**
     * The box is centred on the stored x, y, z, not on where the player stands now, and grows by
     * entityRadius each way; radius 16 spans 32 blocks per axis. Players and the two mod entity
     * types are never saved or cleared.
     */
    private Iterable<Entity> cubeEntities(ServerLevel level) {
        return level.getEntities((Entity) null, new AABB(x, y, z, x, y, z).inflate(entityRadius),
                e -> !(e instanceof Player) && !(e instanceof UnseenHandEntity) && !(e instanceof WitchOfEnvyEntity));
    }

    /** Starts a new rewind. */
    public static void beginRewindBatch() {
        // Must run once before the checkpoints of one rewind restore, or entities put back in an
        // earlier rewind would be skipped.
        RESPAWNED.clear();
    }

    /** Ids of the entities put back in this rewind. */
    public static Set<UUID> respawnedThisBatch() {
        // Returns the live set itself, so callers see later additions.
        return RESPAWNED;
    }

    /** Puts the cube's entities back (the live ones give way), then the mod storages. */
    public void restoreState(ServerLevel level, ServerPlayer player) {
        // The rule is checked again here, so a checkpoint saved with entities puts none back if
        // full rollback has been switched on since.
        if (entities != null && !level.getGameRules().getBoolean(ModGameRules.RBD_FULL_ROLLBACK)) {
            if (level.dimension().equals(dimension)) restoreEntities(level);
            else ReturnByDeath.LOGGER.warn("[RBD] Checkpoint level {} is gone; its entities are not put back.", dimension.location());
        }
        // Mod storages are restored even when the entities were skipped.
        StorageSnapshotRegistry.restoreAll(player, modStorages);
    }

    /**
     * First clears the cube, sparing entities already put back in this rewind (for example by an
     * overlapping checkpoint), then loads each saved entity with its passengers. isRewinding stays
     * true for the whole step and is reset in finally even if something throws.
     */
    private void restoreEntities(ServerLevel level) {
        WorldRewindManager.isRewinding = true;
        try {
            int removed = 0, back = 0;
            for (Entity e : cubeEntities(level)) {
                if (RESPAWNED.contains(e.getUUID())) continue;
                e.remove(Entity.RemovalReason.CHANGED_DIMENSION);
                removed++;
            }
            for (int i = 0; i < entities.size(); i++) {
                CompoundTag nbt = entities.getCompound(i);
                UUID oldId = nbt.getUUID("UUID");
                if (RESPAWNED.contains(oldId)) continue;
                // A live entity with the saved UUID is removed wherever it is in the level, not
                // only inside the cube, unless it is a player.
                Entity live = level.getEntity(oldId);
                if (live != null && !(live instanceof Player)) live.remove(Entity.RemovalReason.CHANGED_DIMENSION);
                try {
                    Entity e = EntityType.loadEntityRecursive(nbt, level, loaded -> loaded);
                    if (e == null) continue;
                    // If the UUID is still taken, the copy gets a random one so its add does not
                    // clash.
                    if (level.getEntity(e.getUUID()) != null) e.setUUID(UUID.randomUUID());
                    if (level.addFreshEntity(e)) {
                        // Both ids are recorded so a later checkpoint in the batch recognises the
                        // entity by either.
                        RESPAWNED.add(oldId);
                        RESPAWNED.add(e.getUUID());
                        back++;
                    }
                } catch (Throwable t) {
                    ReturnByDeath.LOGGER.warn("[RBD] Could not put a checkpoint entity back: {}", t.toString());
                }
            }
            ReturnByDeath.LOGGER.info("[RBD] Checkpoint entities: {} cleared, {} put back (radius {}).", removed, back, entityRadius);
        } finally {
            WorldRewindManager.isRewinding = false;
        }
    }

    /** The checkpoint as saved. */
    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        // Returns the held tag itself, not a copy; changing it changes this checkpoint's saved
        // form.
        return tag;
    }

    public static CheckpointData deserialize(HolderLookup.Provider registries, CompoundTag tag) {
        return new CheckpointData(tag);
    }
}
