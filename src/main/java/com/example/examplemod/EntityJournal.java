package com.example.examplemod;

import com.example.examplemod.witch.WitchOfEnvyEntity;

import java.util.HashMap;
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
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * The entity journal of the loop: non-player entities hurt or killed since the
 * checkpoint, saved once, as they were before. {@link #restore} puts them back.
 */
@EventBusSubscriber(modid = "returnbydeath")
public final class EntityJournal {
    private EntityJournal() {}

    private static final Map<ResourceKey<Level>, Map<UUID, CompoundTag>> JOURNAL = new HashMap<>();

    /** Before the damage lands: the entity is still whole. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onHurt(LivingIncomingDamageEvent event) {
        record(event.getEntity());
    }

    /** Non-living entities destroyed (boats, minecarts, frames...); living ones were journaled when hurt. */
    @SubscribeEvent
    public static void onLeave(EntityLeaveLevelEvent event) {
        Entity e = event.getEntity();
        if (e instanceof LivingEntity || e.getRemovalReason() != Entity.RemovalReason.KILLED) return;
        record(e);
    }

    private static void record(Entity e) {
        if (WorldRewindManager.isRewinding || e == null) return;
        if (!(e.level() instanceof ServerLevel level)) return;
        if (e instanceof Player || e instanceof ItemEntity
                || e instanceof UnseenHandEntity || e instanceof WitchOfEnvyEntity) return;
        Map<UUID, CompoundTag> byId = JOURNAL.computeIfAbsent(level.dimension(), k -> new LinkedHashMap<>());
        if (byId.containsKey(e.getUUID())) return;
        // What Entity.save writes; done by hand so a just-removed entity can be saved too.
        CompoundTag tag = new CompoundTag();
        tag.putString("id", EntityType.getKey(e.getType()).toString());
        e.saveWithoutId(tag);
        byId.put(e.getUUID(), tag);
    }

    /**
     * Puts every journaled entity back (a live copy with its UUID is discarded
     * first), except those in {@code alreadyBack}; clears the journal.
     *
     * @return how many entities were put back
     */
    public static int restore(MinecraftServer server, Set<UUID> alreadyBack) {
        if (server == null) return 0;
        Map<ResourceKey<Level>, Map<UUID, CompoundTag>> entries = new HashMap<>(JOURNAL);
        JOURNAL.clear();
        int count = 0;
        for (var dim : entries.entrySet()) {
            ServerLevel level = server.getLevel(dim.getKey());
            if (level == null) continue;
            for (var e : dim.getValue().entrySet()) {
                UUID id = e.getKey();
                if (alreadyBack != null && alreadyBack.contains(id)) continue;
                try {
                    for (ServerLevel l : server.getAllLevels()) {
                        Entity live = l.getEntity(id);
                        if (live != null) live.discard();
                    }
                    Entity back = EntityType.loadEntityRecursive(e.getValue(), level, loaded -> loaded);
                    if (back != null && level.addFreshEntity(back)) count++;
                } catch (Throwable t) {
                    ReturnByDeath.LOGGER.warn("[RBD] Entity journal: could not put back {}: {}", id, t.toString());
                }
            }
        }
        return count;
    }

    /** Clears the journal (a checkpoint starts a fresh one). */
    public static void reset() {
        JOURNAL.clear();
    }
}
