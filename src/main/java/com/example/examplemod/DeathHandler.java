package com.example.examplemod;

import com.example.examplemod.compat.RagdollifiedPRCompat;
import com.example.examplemod.util.PlayerReviveCompat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = ReturnByDeath.MODID)
public class DeathHandler {

    private static int tickCounter = 0;
    private static int nextTargetTicks = -1;
    private static final Random random = new Random();

    // Players pending shared-loop rewind processing this tick
    private static final List<ServerPlayer> pendingRewinds = new ArrayList<>();

    // NBT tag keys
    private static final String HOLDER_TAG          = "RBD_IsHolder";
    private static final String GOT_BOX_TAG         = "RBD_GotBox";
    private static final String HARDCORE_LOCKED_TAG = "RBD_HardcoreLocked";
    private static final String TABOO_COUNT_TAG     = "RBD_TabooCount";
    private static final String TABOO_TICK_TAG      = "RBD_TabooTick";

    // Number of checkpoints kept in the history.
    public static final int HISTORY_SIZE = 3;

    // In-memory only (not in CheckpointData, not saved to disk)
    private static final Map<UUID, Long> loopStartWallMs = new HashMap<>();

    /**
     * How long the player's current loop has been running, in millis.
     * -1 if no loop start is recorded.
     */
    public static long checkpointAgeMillis(ServerPlayer player) {
        // This is wall-clock time held only in memory, so after a restart it is -1 until the next
        // capture or rewind.
        Long start = loopStartWallMs.get(player.getUUID());
        return start == null ? -1 : System.currentTimeMillis() - start;
    }

    // Players with a death cutscene queued; the rewind skips its own sound for them.
    private static final Set<UUID> pendingCutscene = new HashSet<>();

    // Fall-death rolls: roll once when the fall lands, use the result at death.
    private static final Map<UUID, Boolean> pendingFallCutscene = new HashMap<>();

    @SubscribeEvent
    public static void onLivingFall(net.neoforged.neoforge.event.entity.living.LivingFallEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        // One roll per fall, used later if the fall turns out fatal.
        boolean qualifies = event.getDistance() >= ModConfig.FALL_DEATH_MIN_BLOCKS.get()
                && random.nextInt(100) < ModConfig.FALL_DEATH_CHANCE_PERCENT.get();
        // Every fall overwrites the previous roll, so a false result also clears an older true
        // one.
        pendingFallCutscene.put(p.getUUID(), qualifies);
        // Silence the player only when the cutscene may play, and unsilence
        // them again on the next server task.
        if (qualifies) {
            // Silence is set only on a qualifying roll. The queued task clears it on the next
            // server task, whether or not the fall was fatal.
            p.setSilent(true);
            if (p.server != null) {
                p.server.tell(new net.minecraft.server.TickTask(
                        p.server.getTickCount(), () -> p.setSilent(false)));
            }
        }
    }

    // ───── test flashback (admin command) ──────────────────────────────────

    // Per-player countdown for the test flashback started by an admin command.
    private static final Map<UUID, Integer> testFlashbackCountdown = new HashMap<>();

    public static void startTestFlashback(ServerPlayer player) {
        // The client is told right away; the flashback and death follow after the countdown.
        RbdNetwork.testFlashback(player);
        // 105 ticks, about 5.25 s at 20 ticks per second.
        testFlashbackCountdown.put(player.getUUID(), 105);
    }

    // Grace-period invulnerability after a rewind; the flag is cleared when the countdown ends.
    private static final int POST_REWIND_INVULN_TICKS = 60;
    private static final Map<UUID, Integer> postRewindInvulnCountdown = new HashMap<>();

    /**
     * Counts down the post-rewind grace period and clears the invulnerable
     * flag set at the rewind once it runs out.
     */
    private static void tickPostRewindInvuln(MinecraftServer server) {
        // The countdown starts at 60, so the flag is cleared on the 60th tick, 3 s at 20 ticks per
        // second. For a player who has gone offline, the entry is simply dropped.
        if (postRewindInvulnCountdown.isEmpty()) return;
        java.util.Iterator<Map.Entry<UUID, Integer>> it = postRewindInvulnCountdown.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> entry = it.next();
            int remaining = entry.getValue() - 1;
            if (remaining > 0) {
                entry.setValue(remaining);
                continue;
            }
            it.remove();
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            if (player != null) {
                player.setInvulnerable(false);
            }
        }
    }

    // Where (and in which dimension) each player last died for real; drops and
    // graves there are cleared on the next rewind.
    private static final Map<UUID, BlockPos> lastRealDeathPos = new HashMap<>();
    private static final Map<UUID, ResourceKey<Level>> lastRealDeathDim = new HashMap<>();

    // Grave and corpse entity types from other mods, matched by registry id.
    private static final Set<String> GRAVE_ENTITY_IDS = new HashSet<>(java.util.Arrays.asList(
            "corpse:corpse",
            "yungs_better_graves:grave",
            "tombstone:grave",
            "gravestone:gravestone",
            "graves:grave"
    ));

    /** Removes item drops and graves around the player's last real death. */
    private static void cleanupRealDeathDrops(ServerPlayer player, MinecraftServer server) {
        UUID id = player.getUUID();
        BlockPos deathPos = lastRealDeathPos.remove(id);
        ResourceKey<Level> deathDim = lastRealDeathDim.remove(id);
        if (deathPos == null || deathDim == null) return;

        ServerLevel level = server.getLevel(deathDim);
        if (level == null) return;

        // A 1-block box inflated by 12 on every side covers 25×25×25 blocks around the death
        // position.
        AABB box = new AABB(deathPos.getX(), deathPos.getY(), deathPos.getZ(),
                deathPos.getX() + 1, deathPos.getY() + 1, deathPos.getZ() + 1).inflate(12);
        List<Entity> nearby = level.getEntities((Entity) null, box, e -> !(e instanceof Player));
        for (Entity e : nearby) {
            boolean isDrop = e instanceof ItemEntity;
            boolean isGrave = !isDrop
                    && GRAVE_ENTITY_IDS.contains(EntityType.getKey(e.getType()).toString());

            // Every item entity in range is removed, whoever dropped it. Graves are matched by
            // registry id.
            if (isDrop || isGrave) {
                e.remove(Entity.RemovalReason.CHANGED_DIMENSION);
            }
        }
    }

    /**
     * Gets a stuck player out: revives and respawns them if needed, lifts the
     * hardcore lock, drops any queued cutscene or rewind and makes sure they
     * are alive and can be hurt again.
     */
    public static ServerPlayer unstuck(ServerPlayer player, MinecraftServer server) {
        PlayerReviveCompat.reviveIfDowned(player);
        if (player.isDeadOrDying()) {
            // respawn() returns a new player object. Callers must use the returned player.
            player = server.getPlayerList().respawn(player, false, Entity.RemovalReason.KILLED);
        }
        boolean wasLocked = player.getPersistentData().getBoolean(HARDCORE_LOCKED_TAG);
        player.getPersistentData().putBoolean(HARDCORE_LOCKED_TAG, false);
        // Spectators are sent back to survival only if the hardcore lock put them there.
        if (wasLocked && player.isSpectator()) {
            player.setGameMode(GameType.SURVIVAL);
        }
        pendingCutscene.remove(player.getUUID());
        pendingRewinds.remove(player);
        player.setInvulnerable(false);
        // Health is set to 1 only when it is zero or below.
        if (player.getHealth() <= 0) player.setHealth(1.0F);
        return player;
    }

    /** Counts down test flashbacks; when one ends, plays the flashback and kills the player. */
    private static void tickTestFlashback(MinecraftServer server) {
        if (testFlashbackCountdown.isEmpty()) return;
        java.util.Iterator<Map.Entry<UUID, Integer>> it = testFlashbackCountdown.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> entry = it.next();
            int remaining = entry.getValue() - 1;
            if (remaining > 0) {
                entry.setValue(remaining);
                continue;
            }
            it.remove();

            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            if (player == null) continue; // logged off meanwhile
            RbdNetwork.flashback(player);
            // This is an ordinary death, so onPlayerDeath decides whether it rewinds.
            player.hurt(player.damageSources().generic(), Float.MAX_VALUE);
        }
    }

    // ───── holder helpers ──────────────────────────────────────────────────

    public static boolean isHolderFlag(Player p) {
        return p.getPersistentData().getBoolean(HOLDER_TAG);
    }

    /**
     * Effective holder check: everyone is a holder under the all-holder game
     * rule, otherwise the per-player flag decides.
     */
    public static boolean isHolder(Player p) {
        if (p.level().getGameRules().getBoolean(ModGameRules.RBD_ALL_HOLDER)) {
            return true;
        }
        return p.getPersistentData().getBoolean(HOLDER_TAG);
    }

    public static void setHolder(Player p, boolean value) {
        p.getPersistentData().putBoolean(HOLDER_TAG, value);
    }

    // ───── soul keys ──────────────────────────────────────────────────────
    // Persistent-data keys with these prefixes (top level and under
    // PlayerPersisted) keep their live values when a checkpoint is loaded.

    private static boolean isSoulKey(String key) {
        // ROOT locale keeps the prefix match independent of the server's default locale.
        // "SlothCount" matches "sloth".
        String k = key.toLowerCase(java.util.Locale.ROOT);
        return k.startsWith("reauth") || k.startsWith("lust") || k.startsWith("sloth")
                || k.startsWith("revainglory") || k.startsWith("remagic");
    }

    /** Copies the soul keys out of the given persistent data. */
    private static CompoundTag takeAuthorities(CompoundTag persistent) {
        CompoundTag kept = new CompoundTag();
        for (String key : persistent.getAllKeys()) {
            if (isSoulKey(key)) kept.put(key, persistent.get(key).copy());
        }
        // Type 10 is a compound tag, so a PlayerPersisted entry of any other type is ignored.
        if (persistent.contains("PlayerPersisted", 10)) {
            CompoundTag persisted = persistent.getCompound("PlayerPersisted");
            CompoundTag keptPersisted = new CompoundTag();
            for (String key : persisted.getAllKeys()) {
                if (isSoulKey(key)) keptPersisted.put(key, persisted.get(key).copy());
            }
            if (!keptPersisted.isEmpty()) kept.put("PlayerPersisted", keptPersisted);
        }
        return kept;
    }

    /** Removes all soul keys from the persistent data, then merges the kept ones in. */
    private static void putAuthorities(CompoundTag persistent, CompoundTag kept) {
        // Iterating a copy of the key set, because keys are removed inside the loop.
        for (String key : new ArrayList<>(persistent.getAllKeys())) {
            if (isSoulKey(key)) persistent.remove(key);
        }
        if (persistent.contains("PlayerPersisted", 10)) {
            CompoundTag persisted = persistent.getCompound("PlayerPersisted");
            for (String key : new ArrayList<>(persisted.getAllKeys())) {
                if (isSoulKey(key)) persisted.remove(key);
            }
        }
        // merge() goes deep, so the kept PlayerPersisted entries go into the existing
        // PlayerPersisted compound.
        persistent.merge(kept);
    }

    // ───── Return Authority removal ───────────────────────────────────────

    /**
     * Strips a player's Return Authority and releases the single-holder
     * claim if it was theirs.
     */
    public static void removeAuthority(ServerPlayer player) {
        setHolder(player, false);
        RbdSavedData data = RbdSavedData.get(player.server);
        // The single-holder claim is released only when this player is the one holding it.
        if (player.getUUID().equals(data.getSingleHolder())) {
            data.clearSingleHolder();
        }
    }

    // ───── /rbd box acceptance (server-authoritative) ──────────────────────

    public enum BoxResult { GRANTED, ALREADY_HOLDER, ALL_HOLDER_GREEDY, SINGLE_TAKEN }

    /** Records a box acceptance under the current rule; enforces the claim. */
    public static BoxResult tryAcceptBox(ServerPlayer player) {
        // All-holder is checked first, so under that rule nobody gets a claim or a flag. The
        // claimed owner may accept again and is granted again.
        if (player.level().getGameRules().getBoolean(ModGameRules.RBD_ALL_HOLDER)) {
            return BoxResult.ALL_HOLDER_GREEDY;
        }
        if (isHolderFlag(player)) {
            return BoxResult.ALREADY_HOLDER;
        }
        if (player.level().getGameRules().getBoolean(ModGameRules.RBD_SINGLE_HOLDER)) {
            RbdSavedData data = RbdSavedData.get(player.server);
            UUID claimed = data.getSingleHolder();
            if (claimed != null && !claimed.equals(player.getUUID())) {
                return BoxResult.SINGLE_TAKEN;
            }
            data.setSingleHolder(player.getUUID());
        }
        setHolder(player, true);
        return BoxResult.GRANTED;
    }

    // ───── Satella's Love ─────────────────────────────────────────────────
    // An item carrying its owner's UUID and name in custom data.

    public static boolean isLove(ItemStack stack) {
        return stack.is(ReturnByDeath.SATELLAS_LOVE.get());
    }

    /** Owner recorded in a Satella's Love item's custom data, or null. */
    public static UUID getLoveOwner(ItemStack stack) {
        var customData = stack.get(net.minecraft.core.component.DataComponents.CUSTOM_DATA);
        if (customData == null) return null;
        CompoundTag tag = customData.copyTag();
        return tag.hasUUID("RBD_OwnerId") ? tag.getUUID("RBD_OwnerId") : null;
    }

    /** Owner's recorded name in the item, or null. */
    public static String getLoveOwnerName(ItemStack stack) {
        var customData = stack.get(net.minecraft.core.component.DataComponents.CUSTOM_DATA);
        if (customData == null) return null;
        CompoundTag tag = customData.copyTag();
        return tag.contains("RBD_OwnerName") ? tag.getString("RBD_OwnerName") : null;
    }

    /** Builds Satella's Love owned by this player. */
    public static ItemStack makeLoveFor(ServerPlayer player) {
        ItemStack box =
                new ItemStack(ReturnByDeath.SATELLAS_LOVE.get());
        CompoundTag t = new CompoundTag();
        t.putUUID("RBD_OwnerId", player.getUUID());
        t.putString("RBD_OwnerName", player.getGameProfile().getName());
        box.set(net.minecraft.core.component.DataComponents.CUSTOM_DATA,
                net.minecraft.world.item.component.CustomData.of(t));
        return box;
    }

    /** Adds the love to the player's inventory, or drops it at their feet if full. */
    public static void giveLoveOrSpawn(Player player, ItemStack box) {
        // A full inventory drops the item at the player's feet. A 40-tick (2 s) pickup delay
        // applies to the drop.
        if (!player.getInventory().add(box)) {
            ItemEntity e = new ItemEntity(
                    player.level(), player.getX(), player.getY(), player.getZ(), box);
            e.setPickUpDelay(40);
            player.level().addFreshEntity(e);
        }
    }

    /** Punishment for trying to toss Satella's Love: a message and witch damage. */
    private static void punishForDestroyingLove(ServerPlayer player) {
        player.sendSystemMessage(Component.literal(LOVE_MSG));
        player.hurt(ReturnByDeath.witchLove(player.level()), 6.0f);
    }

    private static final String LOVE_MSG =
            "§5§oHer love won't wash off this easily... The Witch of Envy questions your actions in sadness...";

    // Broadcast when a player dies to the witch's love.
    private static final String WITCH_DEATH_LINE = "§5§oWhy don't you understand? I love you.";

    /** Returns Satella's Love to its owner if online, else drops it at the world spawn. */
    private static void returnLoveToOwner(MinecraftServer server, ItemStack stack) {
        if (server == null) return;
        UUID owner = getLoveOwner(stack);
        if (owner != null) {
            ServerPlayer p = server.getPlayerList().getPlayer(owner);
            if (p != null) {
                giveLoveOrSpawn(p, stack);
                p.sendSystemMessage(Component.literal("§5§oThe witch's love finds its way back to you."));
                return;
            }
        }
        // Owner offline or unknown: drop it fresh at the world spawn.
        ServerLevel overworld = server.overworld();
        BlockPos spawnPos = overworld.getSharedSpawnPos();
        overworld.addFreshEntity(new ItemEntity(overworld,
                spawnPos.getX() + 0.5, spawnPos.getY() + 1.0, spawnPos.getZ() + 0.5, stack));
    }

    // ───── checkpoints ────────────────────────────────────────────────────

    /** Captures a checkpoint for every living player and resets the world journals. */
    public static void saveCheckpoint(ServerPlayer player, boolean showMsg) {
        // Shared loop: a checkpoint is taken for the whole team.
        if (player.server == null) {
            captureAndStore(player);
        } else {
            for (ServerPlayer p : player.server.getPlayerList().getPlayers()) {
                // Only living players are captured. Dead ones keep their older checkpoint.
                if (!p.isAlive()) continue;
                captureAndStore(p);
            }
        }
        // The journals reset after the capture, so they record changes from this checkpoint on.
        WorldRewindManager.reset();
        EntityJournal.reset();
        if (player.server != null) WorldEcho.onCheckpoint(player.server);
        if (player.server != null) com.example.examplemod.compat.MineColoniesCompat.capture(player.server);
        if (player.server != null) {
            // Persist the block journal, which now starts from this checkpoint.
            WorldRewindManager.saveToDisk(player.server);

            // Full Rollback gamerule: also capture a whole-world snapshot.
            if (player.level().getGameRules().getBoolean(ModGameRules.RBD_FULL_ROLLBACK)) {
                FullRollbackManager.capture(player.server);
            } else {
                FullRollbackManager.reset();
            }
        }
        if (showMsg && player.level().getGameRules().getBoolean(ModGameRules.RBD_SHOW_MSG)) {
            player.sendSystemMessage(Component.literal("§d[Re:Zero] Checkpoint saved."));
        }
    }

    public static void saveCheckpoint(ServerPlayer player) {
        saveCheckpoint(player, false);
    }

    /**
     * Captures only this player's checkpoint, without resetting any
     * world-rewind state.
     */
    public static void saveCheckpointNoReset(ServerPlayer player) {
        captureAndStore(player);
    }

    // The actual capture-and-store, shared by saveCheckpoint() and saveCheckpointNoReset().
    private static void captureAndStore(ServerPlayer player) {
        // Hardcore-locked players outside the timeline don't capture.
        if (player.getPersistentData().getBoolean(HARDCORE_LOCKED_TAG)) return;
        CheckpointData data = new CheckpointData(player);
        CompoundTag tag = data.serializeNBT(player.level().registryAccess());
        // checkpointAgeLabel reads this timestamp.
        tag.putLong("RBD_SavedAt", System.currentTimeMillis());
        player.getPersistentData().put("RBD_Checkpoint", tag);
        pushCheckpointHistory(player, tag);
        // A new loop starts here.
        loopStartWallMs.put(player.getUUID(), System.currentTimeMillis());
        RbdNetwork.loopStart(player);
    }

    public static CheckpointData getCheckpoint(ServerPlayer player) {
        CompoundTag tag = player.getPersistentData().getCompound("RBD_Checkpoint");
        // getCompound gives an empty tag when the key is missing, which means no checkpoint.
        if (tag.isEmpty()) return null;
        return CheckpointData.deserialize(player.level().registryAccess(), tag);
    }

    /**
     * Strips nested checkpoint keys from a stored checkpoint's player
     * snapshot, so checkpoints don't carry copies of older checkpoints.
     */
    private static void stripNestedCheckpoints(CompoundTag checkpointTag) {
        CompoundTag snapshot = checkpointTag.getCompound("snapshot");
        // Type 10 means compound. Snapshots without NeoForgeData are left alone.
        if (snapshot.isEmpty() || !snapshot.contains("NeoForgeData", 10)) return;
        CompoundTag modData = snapshot.getCompound("NeoForgeData");
        modData.remove("RBD_Checkpoint");
        modData.remove("RBD_CheckpointHistory");
    }

    /** Strips nested checkpoints from the current checkpoint and the history on join. */
    private static void repairBloatedCheckpoints(ServerPlayer player) {
        CompoundTag pd = player.getPersistentData();
        if (pd.contains("RBD_Checkpoint", 10)) {
            stripNestedCheckpoints(pd.getCompound("RBD_Checkpoint"));
        }
        ListTag history = pd.getList("RBD_CheckpointHistory", 10);
        for (int i = 0; i < history.size(); i++) {
            stripNestedCheckpoints(history.getCompound(i));
        }
    }

    /** Newest first; keeps {@link #HISTORY_SIZE} entries. */
    private static void pushCheckpointHistory(ServerPlayer player, CompoundTag checkpointTag) {
        CompoundTag pd = player.getPersistentData();
        ListTag old = pd.getList("RBD_CheckpointHistory", 10);
        ListTag history = new ListTag();
        history.add(checkpointTag.copy());
        // The new entry goes first, then the old ones up to the cap. For example, old [B, C, D]
        // with new A gives [A, B, C], and D is dropped.
        for (int i = 0; i < old.size() && history.size() < HISTORY_SIZE; i++) {
            history.add(old.getCompound(i).copy());
        }
        pd.put("RBD_CheckpointHistory", history);
    }

    /** Saved checkpoints, newest first (falls back to the single current one). */
    public static List<CompoundTag> getCheckpointHistory(ServerPlayer player) {
        ListTag list = player.getPersistentData().getList("RBD_CheckpointHistory", 10);
        List<CompoundTag> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) out.add(list.getCompound(i));
        // The current checkpoint is the only entry when the history list is empty.
        if (out.isEmpty()) {
            CompoundTag single = player.getPersistentData().getCompound("RBD_Checkpoint");
            if (!single.isEmpty()) out.add(single);
        }
        return out;
    }

    /** Friendly age of a checkpoint tag: saved-at clock time + minutes ago. */
    public static String checkpointAgeLabel(CompoundTag checkpointTag) {
        if (!checkpointTag.contains("RBD_SavedAt")) return "unknown time";
        long saved = checkpointTag.getLong("RBD_SavedAt");
        // The age is clamped to 0 if the clock is now behind the saved time. 125,000 ms gives "2m
        // 5s ago". The clock uses the server's default time zone.
        long ageMs = Math.max(0, System.currentTimeMillis() - saved);
        long mins = ageMs / 60_000;
        long secs = (ageMs / 1_000) % 60;
        String clock = new java.text.SimpleDateFormat("HH:mm:ss")
                .format(new java.util.Date(saved));
        return clock + " (" + mins + "m " + secs + "s ago)";
    }

    /** Restores the checkpoint at history index (0 = newest). Returns false if missing. */
    public static boolean restoreFromCheckpoint(ServerPlayer player, int index) {
        List<CompoundTag> history = getCheckpointHistory(player);
        // Valid indices run from 0 to history size minus 1. Any other value returns false without
        // touching the player.
        if (index < 0 || index >= history.size()) return false;
        CheckpointData data = CheckpointData.deserialize(player.level().registryAccess(), history.get(index));
        return restoreState(player, data);
    }

    public static boolean restoreFromCheckpoint(ServerPlayer player) {
        return restoreFromCheckpoint(player, 0);
    }

    /**
     * Restores a player's saved state in place (admin /rbd restore): the
     * player keeps their current position, the snapshot and mod storages are
     * reloaded and the client is resynced.
     */
    private static boolean restoreState(ServerPlayer player, CheckpointData checkpoint) {
        if (checkpoint == null || checkpoint.playerSnapshot == null) return false;

        // Empty any open container that is neither the player's nor a block's, and the carried stacks, then close the menu.
        for (Slot slot : player.containerMenu.slots) {
            // The player inventory, block containers and double chests keep their items. Any other
            // slot, such as a crafting grid, is emptied.
            if (!(slot.container instanceof Inventory || slot.container instanceof net.minecraft.world.level.block.entity.BlockEntity
                    || slot.container instanceof net.minecraft.world.CompoundContainer)) slot.set(ItemStack.EMPTY);
        }
        player.containerMenu.setCarried(ItemStack.EMPTY);
        if (player.containerMenu != player.inventoryMenu) player.closeContainer();
        player.inventoryMenu.setCarried(ItemStack.EMPTY);

        player.removeAllEffects();
        player.clearFire();

        // The snapshot carries a position too; remember the current one to put the player back.
        double px = player.getX(), py = player.getY(), pz = player.getZ();
        float pyaw = player.getYRot(), ppitch = player.getXRot();
        // Same persistent-data handling as a rewind, but the player stays where they are and no
        // game mode is applied.
        CompoundTag preserved = player.getPersistentData().copy();
        player.load(checkpoint.playerSnapshot);
        player.getPersistentData().merge(preserved);
        putAuthorities(player.getPersistentData(), takeAuthorities(preserved));

        player.setPos(px, py, pz);
        // setPos alone doesn't move the client, so the teleport packet is sent as well.
        player.connection.teleport(px, py, pz, pyaw, ppitch);

        // Roll every registered mod storage back to the checkpoint.
        com.example.examplemod.compat.StorageSnapshotRegistry.restoreAll(player, checkpoint.modStorages);

        // Resync menus, selected slot, entity data and effects to the client.
        player.inventoryMenu.broadcastChanges();
        player.containerMenu.sendAllDataToRemote();
        int selected = player.getInventory().selected;
        // The selected slot is clamped to the hotbar range 0..8.
        if (selected < 0 || selected > 8) selected = 0;
        player.getInventory().selected = selected;
        player.connection.send(new ClientboundSetCarriedItemPacket(selected));
        player.resetSentInfo();
        for (MobEffectInstance effect : player.getActiveEffects()) {
            player.connection.send(new ClientboundUpdateMobEffectPacket(player.getId(), effect, false));
        }

        ReturnByDeath.LOGGER.info("[RBD] Restored {}'s checkpoint state (admin /rbd restore).",
                player.getGameProfile().getName());
        return true;
    }

    // ───── world reconciliation ───────────────────────────────────────────

    @SubscribeEvent
    public static void onServerStarted(net.neoforged.neoforge.event.server.ServerStartedEvent event) {
        com.example.examplemod.compat.StorageSnapshotRegistry.init();
        WorldRewindManager.loadFromDisk(event.getServer());
    }

    @SubscribeEvent
    public static void onBlockInteract(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        // The journal is server-side only.
        if (level.isClientSide) return;
        // A block entity opened by right-click may be changed by its GUI; record it first.
        net.minecraft.world.level.block.entity.BlockEntity be =
                level.getBlockEntity(event.getPos());
        if (be != null) {
            WorldRewindManager.recordBlockEntityChange(be, level);
        }
        // Double chests split their inventory across two block entities that
        // open together — record the partner half too.
        BlockState state = level.getBlockState(event.getPos());
        if (state.getBlock() instanceof net.minecraft.world.level.block.ChestBlock
                && state.hasProperty(net.minecraft.world.level.block.ChestBlock.TYPE)
                && state.getValue(net.minecraft.world.level.block.ChestBlock.TYPE)
                        != net.minecraft.world.level.block.state.properties.ChestType.SINGLE) {
            net.minecraft.world.level.block.entity.BlockEntity partner = level.getBlockEntity(
                    event.getPos().relative(
                            net.minecraft.world.level.block.ChestBlock.getConnectedDirection(state)));
            if (partner != null) WorldRewindManager.recordBlockEntityChange(partner, level);
        }
    }

    @SubscribeEvent
    public static void onWorldSave(net.neoforged.neoforge.event.level.LevelEvent.Save event) {
        // Persist the rewind journal along with the game's own overworld save.
        if (event.getLevel() instanceof ServerLevel level
                && level.dimension() == Level.OVERWORLD
                && !WorldRewindManager.isRewinding) {
            WorldRewindManager.saveToDisk(level.getServer());
        }
    }

    /** Saves the rewind journal and waits for pending saves before the server stops. */
    @SubscribeEvent
    public static void onServerStopping(net.neoforged.neoforge.event.server.ServerStoppingEvent event) {
        WorldRewindManager.saveToDisk(event.getServer());
        // The final save is queued first, then pending saves are awaited.
        WorldRewindManager.flushSaves();
    }

    // ───── gameplay events ────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerQuit(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && player.server != null) {
            WorldRewindManager.saveToDisk(player.server);
            // A disconnected player can't be rewound; drop them from the queue.
            pendingRewinds.remove(player);
            // Grace and scene invulnerability end with the session; their undo can't reach the next login.
            if (postRewindInvulnCountdown.remove(player.getUUID()) != null || IN_SCENE.containsKey(player.getUUID()))
                player.setInvulnerable(false);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        CheckpointData checkpoint = getCheckpoint(player);
        // Without a checkpoint, the death proceeds as a normal death, and no real-death position
        // is recorded for cleanup.
        if (checkpoint == null || checkpoint.playerSnapshot == null) {
            ReturnByDeath.LOGGER.warn("[RBD] {} died without a valid checkpoint!",
                    player.getGameProfile().getName());
            return;
        }

        // Death by the witch's love: everyone hears her last line.
        if (event.getSource().is(ReturnByDeath.WITCH_LOVE)) {
            player.server.getPlayerList().broadcastSystemMessage(
                    Component.literal(WITCH_DEATH_LINE), false);
        }

        if (!isHolder(player)) {
            // Real death: remember where it happened so the next rewind clears the drops.
            lastRealDeathPos.put(player.getUUID(), player.blockPosition());
            lastRealDeathDim.put(player.getUUID(), player.level().dimension());
            return;
        }

        // Rewind chance game rule: at 100 every holder death loops.
        int loopChance = Math.max(0, Math.min(100,
                player.level().getGameRules().getInt(ModGameRules.RBD_REWIND_CHANCE)));
        if (loopChance < 100 && player.getRandom().nextInt(100) >= loopChance) {
            pendingFallCutscene.remove(player.getUUID());
            player.setSilent(false);
            player.sendSystemMessage(Component.literal(
                    "§5§oSatella's love does not answer this time."));
            // Still a real death: remember where it happened.
            lastRealDeathPos.put(player.getUUID(), player.blockPosition());
            lastRealDeathDim.put(player.getUUID(), player.level().dimension());
            return;
        }

        // Holder death: cancel it and queue a shared rewind.
        event.setCanceled(true);
        MiasmaManager.add(player, ModConfig.MIASMA_PER_DEATH.get());
        // Use the roll made when the fall landed, only for fall deaths.
        Boolean rolledFall = event.getSource().is(net.minecraft.world.damagesource.DamageTypes.FALL)
                ? pendingFallCutscene.remove(player.getUUID()) : null;
        boolean fallCutscene = rolledFall != null && rolledFall;
        if (ModConfig.RBD_BLACK_SCREEN.get()) {
            RbdNetwork.blackScreen(player);
        }
        if (fallCutscene) {
            // Undo the silence set in onLivingFall.
            player.setSilent(false);
            pendingCutscene.add(player.getUUID());
            boolean english = player.level().getGameRules().getBoolean(ModGameRules.RBD_WHO_ARE_YOU_ENGLISH);
            RbdNetwork.fallDeathCutscene(player, english);
        } else {
            // Flashback: only after a long enough loop, and only on a chance roll.
            long loopAge = checkpointAgeMillis(player);
            // The long literal keeps minutes × 60,000 in long arithmetic. 5 minutes is 300,000 ms.
            // An unrecorded loop start gives -1, which never passes unless the configured minimum
            // is negative.
            if (loopAge >= ModConfig.FLASHBACK_MIN_LOOP_MINUTES.get() * 60_000L
                    && random.nextInt(100)
                            < ModConfig.FLASHBACK_CHANCE_PERCENT.get()) {
                pendingCutscene.add(player.getUUID());
                RbdNetwork.flashback(player);
            }
        }
        // Bring the player back to a clean, living state until the rewind runs.
        player.setHealth(player.getMaxHealth());
        player.setInvulnerable(false);
        player.invulnerableTime = 0;
        player.hurtTime = 0;
        player.clearFire();
        player.deathTime = 0;
        player.fallDistance = 0;
        player.setArrowCount(0);
        player.setStingerCount(0);
        player.removeAllEffects();
        player.setLastHurtByMob(null);
        player.setLastHurtMob(null);
        if (!player.isCreative() && !player.isSpectator()) {
            player.getAbilities().flying = false;
            player.getAbilities().mayfly = false;
            player.onUpdateAbilities();
        }
        // Every online player with a checkpoint is queued, including the one who died. The
        // contains check keeps two holder deaths in the same tick from queuing anyone twice.
        for (ServerPlayer p : player.server.getPlayerList().getPlayers()) {
            if (getCheckpoint(p) == null) continue; // players without any checkpoint
            if (pendingRewinds.contains(p)) continue;
            pendingRewinds.add(p);
        }
        ReturnByDeath.LOGGER.info("[RBD] {} (holder) died — shared rewind queued.",
                player.getGameProfile().getName());
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        MiasmaManager.tick(server);
        runPending(server);
        tickTestFlashback(server);
        tickPostRewindInvuln(server);

        // Shared loop roll-over: the world is rewound once, then every queued player.
        if (!pendingRewinds.isEmpty()) {
            // The queue is copied and cleared before processing, so any player queued while these
            // rewinds run waits for the next tick instead of being handled in this pass.
            List<ServerPlayer> toProcess = new ArrayList<>(pendingRewinds);
            pendingRewinds.clear();
            // The batch is opened before any player is rewound and read after all of them, through
            // respawnedThisBatch() when the entity journal is restored.
            CheckpointData.beginRewindBatch();
            WorldEcho.onRewind(server);
            // The world is rolled back before any player is moved, so players land in the restored
            // blocks and entities.
            WorldRewindManager.rewind(server.overworld());
            FullRollbackManager.restore(server);
            for (ServerPlayer player : toProcess) {
                // respawn() returns a new ServerPlayer object. That object, not the dead one, has
                // to be rewound.
                if (player.isDeadOrDying()) {
                    player = server.getPlayerList().respawn(player, false, Entity.RemovalReason.KILLED);
                }
                performRewind(player, server);
            }
            // With Full Rollback on, entities come back with the world snapshot instead of the journal.
            if (!server.overworld().getGameRules().getBoolean(ModGameRules.RBD_FULL_ROLLBACK)) {
                int fromJournal = EntityJournal.restore(server,
                        CheckpointData.respawnedThisBatch());
                if (fromJournal > 0) {
                    ReturnByDeath.LOGGER.info(
                            "[RBD] Entity journal: {} entities put back.", fromJournal);
                }
            }
            com.example.examplemod.compat.MineColoniesCompat.restore(server);
            // Offline players' saved data is rolled back too.
            rewindOfflinePlayers(server);
        }

        // Auto-checkpoint ticker (the save clock)
        ServerLevel overworld = server.overworld();
        if (!overworld.getGameRules().getBoolean(ModGameRules.RBD_AUTO_CHECKPOINT)) {
            return;
        }

        boolean hardcoreTime = overworld.getGameRules().getBoolean(ModGameRules.RBD_HARDCORE_TIME);
        // 1200 ticks per minute (20 ticks/s × 60). A 5-minute config value gives 6000 ticks. The
        // game rules are already in ticks.
        int minTicks = hardcoreTime ? ModConfig.HARDCORE_MIN_MINUTES.get() * 1_200 : overworld.getGameRules().getInt(ModGameRules.RBD_MIN_TIME);
        int maxTicks = hardcoreTime ? ModConfig.HARDCORE_MAX_MINUTES.get() * 1_200 : overworld.getGameRules().getInt(ModGameRules.RBD_MAX_TIME);
        // This keeps the range non-empty, so both pickers get max >= min.
        if (maxTicks < minTicks) maxTicks = minTicks;

        // The target is re-rolled when unset, or when changed game rules or config leave it
        // outside the current range.
        if (nextTargetTicks == -1 || nextTargetTicks < minTicks || nextTargetTicks > maxTicks) {
            // Hardcore time picks log-uniformly, otherwise uniformly.
            nextTargetTicks = hardcoreTime ? logUniformTicks(minTicks, maxTicks) : randomRange(minTicks, maxTicks);
            tickCounter = 0;
        }

        tickCounter++;
        if (tickCounter >= nextTargetTicks) {
            List<ServerPlayer> players = server.getPlayerList().getPlayers();
            // Safe checkpoints only: hold the save while anyone is unsafe, for
            // up to 60 checks about a second apart, then save anyway.
            if (ModConfig.SAFE_CHECKPOINTS_ONLY.get()) {
                for (ServerPlayer player : players) {
                    if (!isInSafeSpot(player)) {
                        // Log the reasons every 10 checks instead of every check.
                        if (heldChecks % 10 == 0) logHeld(players);
                        // Post-increment: checks 0 to 59 hold the save. On the 61st unsafe check
                        // heldChecks is 60, the test fails, and the save goes ahead. Each further
                        // unsafe player in the same pass adds one more.
                        if (heldChecks++ < 60) {
                            // Putting the counter 20 below the target makes the next check come 20
                            // ticks later, about 1 s at 20 ticks per second.
                            tickCounter = nextTargetTicks - 20; // re-check in ~1s
                            return;
                        }
                    }
                }
            }
            ReturnByDeath.LOGGER.info("[RBD] Auto-checkpoint saved for {} player(s){}.",
                    players.size(),
                    heldChecks > 60 ? " (forced after holding 60s)" : heldChecks > 0 ? " (held " + heldChecks + "s)" : "");
            heldChecks = 0;
            tickCounter = 0;
            nextTargetTicks = hardcoreTime ? logUniformTicks(minTicks, maxTicks) : randomRange(minTicks, maxTicks);
            if (hardcoreTime) {
                ReturnByDeath.LOGGER.info("[RBD] Next checkpoint in ~{} minutes (hardcore time).", nextTargetTicks / 1_200);
            }
            // One save covers the whole team; use the first living player as the source.
            for (ServerPlayer player : players) {
                if (player.isAlive()) {
                    saveCheckpoint(player, false);
                    break;
                }
            }
            if (!players.isEmpty() && overworld.getGameRules().getBoolean(ModGameRules.RBD_SHOW_MSG)) {
                server.getPlayerList().broadcastSystemMessage(
                        Component.literal("§5[Re:Zero] Temporal checkpoint saved."),
                        false);
            }
        }
    }

    @SubscribeEvent
    public static void onAdvancementEarned(net.neoforged.neoforge.event.entity.player.AdvancementEvent.AdvancementEarnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!player.level().getGameRules().getBoolean(ModGameRules.RBD_ADVANCEMENTS)) return;

        // Only challenge advancements save a checkpoint.
        java.util.Optional<net.minecraft.advancements.DisplayInfo> display =
                event.getAdvancement().value().display();
        // Advancements without display info never save.
        if (display.isEmpty() || display.get().getType() != net.minecraft.advancements.AdvancementType.CHALLENGE) return;

        if (isAdvancementBlacklisted(event.getAdvancement().id())) {
            return;
        }

        saveCheckpoint(player, true);
    }

    @SubscribeEvent
    public static void onPlayerWakeUp(net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // A wake-up that never slept doesn't count. A real sleep has a 5% chance of saving.
        if (event.wakeImmediately()) return; // must actually sleep
        if (random.nextInt(100) < 5) {
            saveCheckpoint(player, true);
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        RbdCommand.register(event.getDispatcher());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onChat(ServerChatEvent event) {
        String tabooMessage = sanitizeForTaboo(event.getRawText());
        // The sanitized text is checked first, so the game rule and holder status are only read
        // for matching messages.
        if (!mentionsForbidden(tabooMessage)) return;

        ServerPlayer p = event.getPlayer() instanceof ServerPlayer sp ? sp : null;
        if (p == null) return;
        if (!p.level().getGameRules().getBoolean(ModGameRules.RBD_CHAT_TABOO)) return;
        if (!isHolder(p)) return;         // only a holder is bound by the taboo
        // Per-player violation count; it resets after a quiet window.
        CompoundTag pd = p.getPersistentData();
        long now = p.level().getGameTime();
        long last = pd.getLong(TABOO_TICK_TAG);
        int count = pd.getInt(TABOO_COUNT_TAG);
        // The window is in game ticks: minutes × 1200. For example, 10 minutes is 12,000 ticks.
        long window = ModConfig.VIOLATION_WINDOW_MINUTES.get() * 1200L;
        // abs() lets a game time that has moved either way relative to the stored tick still reset
        // the count once the window is passed.
        if (count > 0 && Math.abs(now - last) > window) count = 0;
        count++;
        pd.putInt(TABOO_COUNT_TAG, count);
        pd.putLong(TABOO_TICK_TAG, now);

        // Even on the first offense, the message that goes out is the sanitized, cut-off text, not
        // the raw input.
        if (count == 1) {
            // First offense: the message goes through, cut off, and the witch squeezes the heart.
            event.setMessage(Component.literal(censorForbidden(tabooMessage)));
            witchHeartSqueeze(p);
            playTabooScene(p, 1);
        } else {
            // Second and later: the message is cancelled and the scene ends in death.
            event.setCanceled(true);
            if (count >= 3) onUnseenHands(p);
            playTabooScene(p, 2);
            // Scheduled 2 ticks before the 352-tick scene ends, i.e. at 350. The scene entry and
            // the invulnerable flag are cleared first, because otherwise onSceneDamage or
            // invulnerability would cancel the kill.
            schedule(p, TABOO_TICKS[2] - 2, () -> {
                IN_SCENE.remove(p.getUUID());
                p.setInvulnerable(false);
                p.hurt(p.damageSources().generic(), Float.MAX_VALUE);
            });
        }
    }

    /**
     * NFKC-normalizes the text and drops format characters (zero-width and
     * similar), so disguised spellings still match.
     */
    private static String sanitizeForTaboo(String text) {
        if (text == null) return "";
        String normalized = java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFKC);
        StringBuilder sb = new StringBuilder(normalized.length());
        normalized.codePoints()
                .filter(cp -> Character.getType(cp) != Character.FORMAT)
                .forEach(sb::appendCodePoint);
        return sb.toString();
    }

    /**
     * Cuts the message off at the first forbidden word, leaving a stammered stub.
     */
    private static String censorForbidden(String raw) {
        if (raw == null) return "";
        String lower = raw.toLowerCase(java.util.Locale.ROOT);
        int idxPhrase = lower.indexOf("return by death");
        int idxAbbr = lower.indexOf("rbd");
        int cut;
        String stub;
        // The earlier match wins. The two can never start at the same index, so the <= only
        // matters for the -1 cases.
        if (idxPhrase >= 0 && (idxAbbr < 0 || idxPhrase <= idxAbbr)) {
            cut = idxPhrase;
            stub = "return b-";
        } else {
            cut = idxAbbr;
            stub = "rb-";
        }
        if (cut < 0) return raw;
        return raw.substring(0, cut) + stub;
    }

    /** First-violation punishment: miasma, 1 health, darkness, slowness, heartbeat and particles. */
    private static void witchHeartSqueeze(ServerPlayer p) {
        MiasmaManager.add(p, ModConfig.MIASMA_FIRST_VIOLATION.get());
        p.setHealth(1.0f);
        p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, false, false));
        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10, false, false));
        p.playNotifySound(SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS, 2.0f, 0.6f);
        p.serverLevel().sendParticles(ReturnByDeath.WITCH_SHADOW.get(),
                p.getX(), p.getY() + 1.0, p.getZ(), 40, 0.6, 0.8, 0.6, 0.02);
        p.sendSystemMessage(Component.literal(
                "§5§oA cold hand closes around your heart. There will be no second warning."));
    }

    // Third and later violations; currently nothing extra happens.
    private static void onUnseenHands(ServerPlayer p) {}

    // ── Taboo scenes ───────────────────────────────────────────────────────

    /** Scene length in ticks, indexed by taboo stage. */
    private static final int[] TABOO_TICKS = {0, 300, 352};

    /** Crush timing passed to the unseen hand. */
    private static final int TABOO_CRUSH_TICK = 272;

    /**
     * Plays a taboo scene: tells the client, summons the unseen hand, holds the
     * player still and makes nearby mobs drop them as a target.
     */
    public static void playTabooScene(ServerPlayer p, int stage) {
        RbdNetwork.tabooScene(p, stage);
        UnseenHandEntity.summon(p, TABOO_TICKS[stage], TABOO_CRUSH_TICK, stage == 2);
        holdStill(p, TABOO_TICKS[stage]);
        // Mobs within 48 blocks that target the player drop the target. onSceneTargeting then
        // blocks them from picking it up again.
        for (Mob mob : p.serverLevel().getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(48.0),
                m -> m.getTarget() == p)) {
            mob.setTarget(null);
        }
    }

    /** Mobs can't target, knock back or hurt a player during a scene. */
    @SubscribeEvent
    public static void onSceneTargeting(net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent event) {
        if (event.getNewAboutToBeSetTarget() instanceof ServerPlayer p && inScene(p)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onSceneKnockback(net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent event) {
        if (event.getEntity() instanceof ServerPlayer p && inScene(p)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onSceneDamage(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof ServerPlayer p && inScene(p)) {
            event.setCanceled(true);
        }
    }

    /** Active scenes and the server tick each ends at. */
    private static final Map<UUID, Integer> IN_SCENE = new HashMap<>();

    private static boolean inScene(ServerPlayer p) {
        Integer until = IN_SCENE.get(p.getUUID());
        if (until == null) return false;
        MinecraftServer server = p.serverLevel().getServer();
        // Scenes expire lazily. The entry is removed on the first check after its end tick.
        if (server.getTickCount() > until) { IN_SCENE.remove(p.getUUID()); return false; }
        return true;
    }

    /** Delayed actions ({@link #schedule}). */
    private record Delayed(ServerPlayer player, int dueTick, Runnable action) {}
    private static final List<Delayed> PENDING = new ArrayList<>();

    /**
     * Re-captures the player's own checkpoint once the entities in their chunk
     * are loaded, checking every 20 ticks; after triesLeft checks it captures anyway.
     */
    private static void recaptureWhenEntitiesLoaded(ServerPlayer p, int triesLeft) {
        // The first check comes 20 ticks after join. With 30 tries that is at most 31 checks,
        // about 620 ticks, and the last check captures whether or not the entities have loaded. A
        // dead player stops the chain without capturing.
        schedule(p, 20, () -> {
            if (!p.isAlive()) return;
            if (!p.serverLevel().areEntitiesLoaded(
                    p.chunkPosition().toLong()) && triesLeft > 0) {
                recaptureWhenEntitiesLoaded(p, triesLeft - 1);
                return;
            } else saveCheckpointNoReset(p);
        });
    }

    /** Runs an action {@code delayTicks} server ticks from now, unless the player disconnects. */
    private static void schedule(ServerPlayer p, int delayTicks, Runnable action) {
        MinecraftServer server = p.serverLevel().getServer();
        // The due tick is absolute. runPending compares it with the server tick count.
        PENDING.add(new Delayed(p, server.getTickCount() + delayTicks, action));
    }

    private static void runPending(MinecraftServer server) {
        if (PENDING.isEmpty()) return;
        int now = server.getTickCount();
        // Due actions are collected first and run afterwards, so an action that schedules another
        // one doesn't modify PENDING during the iteration.
        List<Delayed> due = new ArrayList<>();
        java.util.Iterator<Delayed> it = PENDING.iterator();
        while (it.hasNext()) {
            Delayed d = it.next();
            if (now < d.dueTick()) continue;
            it.remove();
            due.add(d);
        }
        for (Delayed d : due) {
            // Actions of disconnected players are dropped, including a scheduled invulnerability
            // clear. The logout handler clears that flag itself.
            if (d.player().hasDisconnected()) continue;
            d.action().run();
        }
    }

    /** Freezes the player (slowness + darkness) and makes them invulnerable for the scene's duration. */
    private static void holdStill(ServerPlayer p, int ticks) {
        // Amplifier 250 holds the player in place for the scene.
        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ticks, 250, false, false));
        p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, ticks, 0, false, false));
        MinecraftServer server = p.serverLevel().getServer();
        IN_SCENE.put(p.getUUID(), server.getTickCount() + ticks);
        p.setInvulnerable(true);
        // This runs at the same tick the scene's IN_SCENE entry ends.
        schedule(p, ticks, () -> p.setInvulnerable(false));
    }

    private static boolean mentionsForbidden(String text) {
        if (text == null) return false;
        String m = text.toLowerCase(java.util.Locale.ROOT);
        // This is a plain substring match, so "rbd" also matches inside longer words.
        return m.contains("rbd") || m.contains("return by death");
    }

    @SubscribeEvent
    public static void onPlayerJoin(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        repairBloatedCheckpoints(player);

        // A player without a checkpoint only captures their own one when
        // someone else already has a checkpoint; otherwise a full checkpoint
        // (with world journal reset) is taken.
        if (getCheckpoint(player) == null) {
            boolean baselineExists = false;
            for (ServerPlayer other : player.server.getPlayerList().getPlayers()) {
                if (other != player && getCheckpoint(other) != null) {
                    baselineExists = true;
                    break;
                }
            }
            if (baselineExists) {
                saveCheckpointNoReset(player);
            } else {
                saveCheckpoint(player);
            }
        } else {
            saveCheckpointNoReset(player);
        }

        // Capture again once the entities around the player have loaded.
        recaptureWhenEntitiesLoaded(player, 30);

        // The flag is set even when the config doesn't give the item, so it is given at most once
        // per player.
        if (!player.getPersistentData().getBoolean(GOT_BOX_TAG)) {
            player.getPersistentData().putBoolean(GOT_BOX_TAG, true);

            // Give Satella's Love on first join.
            if (ModConfig.SATELLAS_LOVE.get() && ModConfig.GIVE_LOVE_ON_SPAWN.get()) {
                giveLoveOrSpawn(player, makeLoveFor(player));
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(net.neoforged.neoforge.event.entity.player.PlayerEvent.Clone event) {
        CompoundTag oldData = event.getOriginal().getPersistentData();
        CompoundTag newData = event.getEntity().getPersistentData();

        // Keys are copied from the old player to the new one only if they were present.
        if (oldData.contains(HOLDER_TAG))          newData.putBoolean(HOLDER_TAG,          oldData.getBoolean(HOLDER_TAG));
        if (oldData.contains(GOT_BOX_TAG))         newData.putBoolean(GOT_BOX_TAG,         oldData.getBoolean(GOT_BOX_TAG));
        if (oldData.contains("RBD_Checkpoint"))    newData.put("RBD_Checkpoint", oldData.getCompound("RBD_Checkpoint").copy());
        if (oldData.contains("RBD_CheckpointHistory")) newData.put("RBD_CheckpointHistory", oldData.getList("RBD_CheckpointHistory", 10).copy());
        if (oldData.contains(HARDCORE_LOCKED_TAG)) newData.putBoolean(HARDCORE_LOCKED_TAG, oldData.getBoolean(HARDCORE_LOCKED_TAG));
        if (oldData.contains(MiasmaManager.TAG))   newData.putInt(MiasmaManager.TAG, oldData.getInt(MiasmaManager.TAG));
        // Carry the taboo violation count and its time across the clone.
        if (oldData.contains(TABOO_COUNT_TAG)) {
            newData.putInt(TABOO_COUNT_TAG, oldData.getInt(TABOO_COUNT_TAG));
            newData.putLong(TABOO_TICK_TAG, oldData.getLong(TABOO_TICK_TAG));
        }
    }

    /**
     * Hardcore mode: a non-holder who respawns is locked as a spectator
     * outside the timeline until the next loop lifts it.
     */
    @SubscribeEvent
    public static void onPlayerRespawn(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!player.level().getGameRules().getBoolean(ModGameRules.RBD_HARDCORE_MODE)) return;
        if (isHolder(player)) return;
        player.setGameMode(GameType.SPECTATOR);
        player.getPersistentData().putBoolean(HARDCORE_LOCKED_TAG, true);
        player.sendSystemMessage(Component.literal(
                "§5[Re:Zero] §oYou are locked outside the timeline until it loops again."));
    }

    // Keep Satella's Love safe (never despawn / burn / explode) and catch a fall into the void.
    @SubscribeEvent
    public static void onLoveJoin(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof ItemEntity itemEntity && !itemEntity.level().isClientSide) {
            if (isLove(itemEntity.getItem())) {
                // Invulnerability and unlimited lifetime keep the item entity from being destroyed
                // or despawning.
                itemEntity.setInvulnerable(true);
                itemEntity.setUnlimitedLifetime();         // never despawns
            }
        }
    }

    @SubscribeEvent
    public static void onLoveLeave(EntityLeaveLevelEvent event) {
        if (event.getEntity() instanceof ItemEntity itemEntity && !itemEntity.level().isClientSide) {
            if (!isLove(itemEntity.getItem())) return;
            // A love leaving below the world floor fell into the void → return it to its owner.
            if (itemEntity.getY() < itemEntity.level().getMinBuildHeight() - 0.5) {
                returnLoveToOwner(itemEntity.level().getServer(), itemEntity.getItem().copy());
            }
        }
    }

    // Intercept a player tossing Satella's Love: cancel the throw, put the
    // item back into their inventory and punish them.
    @SubscribeEvent
    public static void onLoveToss(ItemTossEvent event) {
        if (event.getPlayer().level().isClientSide) return;
        if (!isLove(event.getEntity().getItem())) return;
        event.setCanceled(true);
        // The stack of the cancelled toss goes back into the thrower's inventory.
        event.getPlayer().getInventory().add(event.getEntity().getItem());
        if (event.getPlayer() instanceof ServerPlayer sp) punishForDestroyingLove(sp);
    }

    // ───── rewind core ─────────────────────────────────────────────────────

    private static void performRewind(ServerPlayer player, MinecraftServer server) {
        CheckpointData checkpoint = getCheckpoint(player);
        if (checkpoint == null) return;

        // This runs before the snapshot is loaded, while the real-death position is still
        // recorded. Both map entries are removed even if the level is missing.
        cleanupRealDeathDrops(player, server);

        PlayerReviveCompat.reviveIfDowned(player);

        player.removeAllEffects();
        player.clearFire();
        player.setArrowCount(0);
        player.setStingerCount(0);

        // Empty any open container that is neither the player's nor a block's, and the carried stacks, then close the menu.
        for (Slot slot : player.containerMenu.slots) {
            if (!(slot.container instanceof Inventory || slot.container instanceof net.minecraft.world.level.block.entity.BlockEntity
                    || slot.container instanceof net.minecraft.world.CompoundContainer)) {
                slot.set(ItemStack.EMPTY);
            }
        }
        player.containerMenu.setCarried(ItemStack.EMPTY);
        if (player.containerMenu != player.inventoryMenu) {
            player.closeContainer();
        }
        player.inventoryMenu.setCarried(ItemStack.EMPTY);

        // Restore the player snapshot.
        CompoundTag savedPersistent = player.getPersistentData().copy();
        player.load(checkpoint.playerSnapshot);
        // The saved game type is applied through setGameMode, and only when the snapshot has one.
        if (checkpoint.playerSnapshot.contains("playerGameType")) {
            player.setGameMode(GameType.byId(checkpoint.playerSnapshot.getInt("playerGameType")));
        }

        // Persistent data stays out of the loop.
        player.getPersistentData().merge(savedPersistent);
        // Soul keys follow the live state exactly. All of them are removed, then the live ones are
        // put back. A soul key present only in the snapshot (say "slothX" saved at the checkpoint
        // and gone since) does not return, while an ordinary snapshot-only key does.
        putAuthorities(player.getPersistentData(), takeAuthorities(savedPersistent));

        // Destination dimension — falls back to the overworld if the saved level is gone.
        ServerLevel targetLevel = server.getLevel(checkpoint.dimension);
        if (targetLevel == null) {
            targetLevel = server.overworld();
        }

        // World time + weather
        targetLevel.setDayTime(checkpoint.worldTime);
        if (checkpoint.hasWeather) {
            // Weather is stored on the overworld's level data, whatever the target dimension. Day
            // time is set on the target level.
            ServerLevelData levelData = (ServerLevelData) server.overworld().getLevelData();
            levelData.setRaining(checkpoint.weatherRaining);
            levelData.setRainTime(checkpoint.weatherRainTime);
            levelData.setThundering(checkpoint.weatherThundering);
            levelData.setThunderTime(checkpoint.weatherThunderTime);
            levelData.setClearWeatherTime(checkpoint.weatherClearTime);
        }

        // Accurate-chunk game rule: load the destination chunk with a ticket before teleporting.
        BlockPos dest = BlockPos.containing(checkpoint.x, checkpoint.y, checkpoint.z);
        if (player.server.getGameRules().getBoolean(ModGameRules.RBD_ACCURATE_CHUNK)) {
            // This is a radius-1 region ticket around the destination chunk, keyed by the player's
            // entity id.
            targetLevel.getChunkSource().addRegionTicket(
                TicketType.POST_TELEPORT,
                new ChunkPos(dest),
                1,
                player.getId()
            );
        }

        ReturnByDeath.LOGGER.info("[RBD] Rewind teleport of {} -> dim={} pos=({}, {}, {}), loop {}s old",
        player.getGameProfile().getName(),
        checkpoint.dimension.location(),
        checkpoint.x, checkpoint.y, checkpoint.z,
        checkpointAgeMillis(player) / 1000);

        // Teleport back to the checkpoint position, then set the position directly as well.
        player.teleportTo(targetLevel, checkpoint.x, checkpoint.y, checkpoint.z,
                checkpoint.yRot, checkpoint.xRot);
        // This is the same position set directly, after the teleport.
        player.setPos(checkpoint.x, checkpoint.y, checkpoint.z);
        player.fallDistance = 0.0f;
        checkpoint.restoreState(targetLevel,player);
        player.onUpdateAbilities();

        // Health from the snapshot, capped at max; full if none was saved.
        float savedHealth = checkpoint.playerSnapshot.getFloat("Health");
        if (savedHealth > 0) {
            player.setHealth(Math.min(savedHealth, player.getMaxHealth()));
        } else {
            player.setHealth(player.getMaxHealth());
        }

        // Spawn protection (3 seconds after rewind)
        player.setInvulnerable(true);
        // A rewind during a running grace period restarts it at the full 60 ticks.
        postRewindInvulnCountdown.put(player.getUUID(), POST_REWIND_INVULN_TICKS);

        RbdNetwork.loopStart(player, true);

        // Client resync and the rewind sound run as a separate server task.
        ServerLevel finalTargetLevel = targetLevel;
        // The resync and the sound run as a queued server task, after the rest of this rewind has
        // finished.
        server.execute(() -> {
            player.inventoryMenu.broadcastChanges();
            player.containerMenu.sendAllDataToRemote();
            int selected = player.getInventory().selected;
            if (selected < 0 || selected > 8) selected = 0;
            player.getInventory().selected = selected;
            player.connection.send(new ClientboundSetCarriedItemPacket(selected));
            player.resetSentInfo();
            for (MobEffectInstance effect : player.getActiveEffects()) {
                player.connection.send(new ClientboundUpdateMobEffectPacket(player.getId(), effect, false));
            }

            // Nearby players hear the rewind sound.
            float rbdVol = ModConfig.soundVolume();
            // Passing the player as the source means this positional sound reaches the players
            // around them but not the player themselves.
            finalTargetLevel.playSound(player,
                    player.blockPosition(),
                    ReturnByDeath.RE_ZERO_DEATH.get(),
                    SoundSource.PLAYERS,
                    rbdVol, 1.0f);
            // Without a queued cutscene, the player gets the sound sent directly too.
            if (!pendingCutscene.remove(player.getUUID())) {
                Holder<SoundEvent> soundHolder = BuiltInRegistries.SOUND_EVENT.wrapAsHolder(
                        ReturnByDeath.RE_ZERO_DEATH.get()
                );
                player.connection.send(new ClientboundSoundPacket(
                        soundHolder,
                        SoundSource.PLAYERS,
                        player.getX(), player.getY(), player.getZ(),
                        rbdVol, 1.0f,
                        player.getRandom().nextLong()));
            }
        });

        RagdollifiedPRCompat.afterRewind(player);

        // The loop has rolled over: lift the hardcore lock.
        player.getPersistentData().putBoolean(HARDCORE_LOCKED_TAG, false);

        // Fresh loop, fresh loop timer.
        loopStartWallMs.put(player.getUUID(), System.currentTimeMillis());

        ReturnByDeath.LOGGER.info("[RBD] Rewind completed for {}.", player.getGameProfile().getName());
    }

    private static int randomRange(int min, int max) {
        if (min >= max) return min;
        // Both ends are inclusive: 100..200 calls nextInt(101), giving 100 to 200.
        return min + random.nextInt(max - min + 1);
    }

    /** Rolls offline players' save files back to their checkpoint. */
    private static void rewindOfflinePlayers(MinecraftServer server) {
        Set<UUID> online = new HashSet<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) online.add(p.getUUID());
        Path dir = server.getWorldPath(LevelResource.PLAYER_DATA_DIR);
        // Without a playerdata directory there is nothing to roll back.
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> stream = Files.list(dir)) {
            for (Path file : (Iterable<Path>) stream::iterator) {
                String name = file.getFileName().toString();
                if (!name.endsWith(".dat")) continue;
                UUID uuid;
                try {
                    // File names are "<uuid>.dat". Dropping the last 4 characters leaves the UUID.
                    // Names that don't parse are skipped.
                    uuid = UUID.fromString(name.substring(0, name.length() - 4));
                } catch (IllegalArgumentException e) {
                    continue;
                }
                // Online players were already rewound live this tick. Writing their file here
                // would be overwritten by their next save anyway.
                if (online.contains(uuid)) continue;
                try {
                    rewindOfflinePlayerFile(file);
                } catch (Exception e) {
                    ReturnByDeath.LOGGER.warn("[RBD] Could not rewind offline player {}: {}", uuid, e.getMessage());
                }
            }
        } catch (IOException e) {
            ReturnByDeath.LOGGER.warn("[RBD] Could not scan playerdata directory: {}", e.getMessage());
        }
    }

    /** Merges the stored checkpoint snapshot into a player file, keeping its persistent data. */
    private static void rewindOfflinePlayerFile(Path file) throws IOException {
        CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
        if (!root.contains("NeoForgeData", 10)) return;
        CompoundTag persistent = root.getCompound("NeoForgeData");
        if (!persistent.contains("RBD_Checkpoint", 10)) return;
        CompoundTag checkpointTag = persistent.getCompound("RBD_Checkpoint");
        CompoundTag playerSnapshot = checkpointTag.getCompound("snapshot");
        if (playerSnapshot.isEmpty()) return;
        CompoundTag preservedPersistent = persistent.copy();
        // The snapshot is merged over the whole file. NeoForgeData is then replaced with the
        // pre-merge copy, so the file keeps its current persistent data, including its checkpoint
        // and history.
        root.merge(playerSnapshot);
        root.put("NeoForgeData", preservedPersistent);
        NbtIo.writeCompressed(root, file);
    }

    /** True if the advancement id, or its whole namespace ("ns:*"), is in the config blacklist. */
    private static boolean isAdvancementBlacklisted(ResourceLocation id) {
        String full = id.toString();
        String namespaceWildcard = id.getNamespace() + ":*";
        for (String entry : ModConfig.ADVANCEMENT_BLACKLIST.get()) {
            String e = entry.trim();
            if (e.isEmpty()) continue;
            // Matching is case-insensitive. "minecraft:*" matches every advancement in that
            // namespace.
            if (e.equalsIgnoreCase(full) || e.equalsIgnoreCase(namespaceWildcard)) return true;
        }
        return false;
    }

    /**
     * Picks a tick count log-uniformly between min and max, so shorter waits
     * come up more often. Returns min when max <= min.
     */
    private static int logUniformTicks(int minTicks, int maxTicks) {
        if (maxTicks <= minTicks) return minTicks;
        double logMin = Math.log(minTicks);
        double logMax = Math.log(maxTicks);
        // The log of the result is uniform, so the median is the geometric mean. With 1200 and
        // 12000 ticks, half the picks fall below about 3795.
        double picked = Math.exp(logMin + random.nextDouble() * (logMax - logMin));
        // The clamp keeps floating-point rounding of exp() inside [min, max].
        return (int) Math.max(minTicks, Math.min(maxTicks, Math.round(picked)));
    }

    private static int heldChecks = 0;

    /** True if auto-checkpointing is safe for this player. */
    private static boolean isInSafeSpot(ServerPlayer player) {
        return unsafeReason(player) == null;
    }

    /** Why the player is not in a safe spot, or null when safe. */
    private static String unsafeReason(ServerPlayer player) {
        if (!player.isAlive()) return null; // dead players never hold the clock
        if (player.isSpectator() || player.isCreative()) return null;
        // For example, 10 or less out of 20 health is unsafe.
        if (player.getHealth() <= player.getMaxHealth() / 2f) return "health at or below half";
        if (player.isOnFire()) return "on fire";
        if (player.isUnderWater()) return "under water";
        if (player.fallDistance > 3.0f) return "falling";
        // Swimming and riding count as grounded.
        if (!player.onGround() && !player.isInWater() && !player.isPassenger()) return "not on the ground";
        // A hit from a mob within the last 100 ticks (5 s) counts as combat.
        if (player.getLastHurtByMob() != null
                && player.tickCount - player.getLastHurtByMobTimestamp() < 100) return "in combat";
        return null;
    }

    private static void logHeld(List<ServerPlayer> players) {
        StringBuilder why = new StringBuilder();
        for (ServerPlayer p : players) {
            String reason = unsafeReason(p);
            if (reason != null) why.append(' ').append(p.getGameProfile().getName()).append(" (").append(reason).append(')');
        }
        ReturnByDeath.LOGGER.info(
                "[RBD] Auto-checkpoint held for {}s, waiting for:{}", heldChecks, why);
    }
}
