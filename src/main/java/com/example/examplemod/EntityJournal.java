package com.example.examplemod;

import com.example.examplemod.witch.WitchOfEnvyEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/** The loop's entity journal: entities hurt or killed since the checkpoint, as they were before. */
@EventBusSubscriber(modid = ReturnByDeath.MODID)
public final class EntityJournal {
    private EntityJournal() {}

    /**
     * Keyed by dimension, then entity UUID. The inner LinkedHashMap puts entities back in the
     * order they were first journaled.
     */
    private static final Map<ResourceKey<Level>, Map<UUID, CompoundTag>> JOURNAL = new HashMap<>();
    /** Entities that came into the world during this loop: they have no "before". */
    private static final Set<UUID> NEW_THIS_LOOP = new HashSet<>();

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Entities loaded from disk existed before the loop. Entities re-added by a rewind are not
        // marked new, so the next loop can journal them again.
        if (!event.loadedFromDisk() && !WorldRewindManager.isRewinding) NEW_THIS_LOOP.add(event.getEntity().getUUID());
    }

    /** Before the damage lands: the entity is still whole. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onHurt(LivingIncomingDamageEvent event) {
        record(event.getEntity());
    }

    /** Destroyed non-living entities (boats, minecarts...). */
    @SubscribeEvent
    public static void onLeave(EntityLeaveLevelEvent event) {
        Entity e = event.getEntity();
        // Living entities are journaled in onHurt. Here only KILLED removals count, not unloads or
        // changes of dimension.
        if (!(e instanceof LivingEntity) && e.getRemovalReason() == Entity.RemovalReason.KILLED) record(e);
    }

    private static void record(Entity e) {
        // Players, item drops, these two mod entities and entities born this loop are never
        // journaled.
        if (WorldRewindManager.isRewinding || !(e.level() instanceof ServerLevel level) || e instanceof Player
                || e instanceof ItemEntity || e instanceof UnseenHandEntity || e instanceof WitchOfEnvyEntity
                || NEW_THIS_LOOP.contains(e.getUUID())) return;
        // What Entity.save writes; done by hand so a just-removed entity can be saved too.
        JOURNAL.computeIfAbsent(level.dimension(), k -> new LinkedHashMap<>()).computeIfAbsent(e.getUUID(), id -> {
            // The inner computeIfAbsent keeps only the first snapshot per loop: the entity as it
            // was before its first hit.
            CompoundTag tag = new CompoundTag();
            tag.putString("id", EntityType.getKey(e.getType()).toString());
            return e.saveWithoutId(tag);
        });
    }

    /** Puts the entities not in {@code alreadyBack} back, clears the journal; returns how many. */
    public static int restore(MinecraftServer server, Set<UUID> alreadyBack) {
        // The journal is copied and cleared first, so anything journaled while putting back goes
        // to the new journal and not to the map being iterated.
        var entries = new HashMap<>(JOURNAL);
        JOURNAL.clear();
        int count = 0;
        for (var dim : entries.entrySet()) {
            ServerLevel level = server.getLevel(dim.getKey());
            for (var e : dim.getValue().entrySet()) {
                if (alreadyBack.contains(e.getKey())) continue;
                try {
                    // Any live entity with the same UUID, in any dimension, is discarded first so
                    // the loaded copy does not clash with it.
                    for (ServerLevel l : server.getAllLevels()) {
                        Entity live = l.getEntity(e.getKey());
                        if (live != null) live.discard();
                    }
                    // Passengers load with it. An add that returns false is not counted.
                    Entity back = EntityType.loadEntityRecursive(e.getValue(), level, loaded -> loaded);
                    if (back != null && level.addFreshEntity(back)) count++;
                } catch (Throwable t) {
                    // One entity failing is logged and the rest still go back.
                    ReturnByDeath.LOGGER.warn("[RBD] Entity journal: could not put back {}: {}", e.getKey(), t.toString());
                }
            }
        }
        NEW_THIS_LOOP.clear();   // what it put back was there at the checkpoint
        return count;
    }

    /** Clears the journal (a checkpoint starts a fresh one). */
    public static void reset() {
        JOURNAL.clear();
        NEW_THIS_LOOP.clear();
    }
}
