package com.example.examplemod;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Clearable;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * The block journal of the loop: per dimension, the first old state of every
 * position changed since the checkpoint, and the old block-entity NBT where
 * there was one. {@link #rewind} writes it back and clears it.
 */
@EventBusSubscriber(modid = "returnbydeath")
public final class WorldRewindManager {
    private WorldRewindManager() {}

    /** True while the world is being written back; nothing is journaled meanwhile. */
    public static volatile boolean isRewinding = false;

    private static final String FILE_NAME = "rbd_rewind.dat";

    private static final Map<ResourceKey<Level>, Long2ObjectOpenHashMap<BlockState>> STATES = new HashMap<>();
    private static final Map<ResourceKey<Level>, Long2ObjectOpenHashMap<CompoundTag>> BLOCK_ENTITIES = new HashMap<>();

    private static final ExecutorService SAVER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RBD-JournalSave");
        t.setDaemon(true);
        return t;
    });
    private static Future<?> pendingSave = null;

    // ───── recording ──────────────────────────────────────────────────────

    /** Posted before a player breaks a block: the state and block entity are still there. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        record(level, event.getPos(), event.getState(), true);
        // The other half of a double chest turns single: journal it as it is now.
        BlockPos partner = chestPartner(event.getState(), event.getPos());
        if (partner != null) record(level, partner, level.getBlockState(partner), true);
    }

    /** Posted after a block is placed: the snapshot holds the replaced state. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        record(level, event.getPos(), event.getBlockSnapshot().getState(), false);
        // Doors, beds and other two-block placements replace more than one position.
        if (event instanceof BlockEvent.EntityMultiPlaceEvent multi) {
            for (BlockSnapshot s : multi.getReplacedBlockSnapshots()) record(level, s.getPos(), s.getState(), false);
        }
        // A chest placed beside another made that one half of a double chest: it was single before.
        BlockPos partner = chestPartner(level.getBlockState(event.getPos()), event.getPos());
        if (partner != null) {
            BlockState now = level.getBlockState(partner);
            if (now.getBlock() instanceof ChestBlock && now.hasProperty(ChestBlock.TYPE)) {
                record(level, partner, now.setValue(ChestBlock.TYPE, ChestType.SINGLE), true);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onExplosion(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        for (BlockPos pos : event.getAffectedBlocks()) {
            record(level, pos, level.getBlockState(pos), true);
        }
    }

    /** Journals a block entity (and its block) before something changes it. */
    public static void recordBlockEntityChange(BlockEntity be, Level level) {
        if (be == null || !(level instanceof ServerLevel sl)) return;
        record(sl, be.getBlockPos(), sl.getBlockState(be.getBlockPos()), true);
    }

    /** Keeps the first old state per position; the live block entity's NBT is taken with it when asked. */
    private static void record(ServerLevel level, BlockPos pos, BlockState old, boolean withBlockEntity) {
        if (isRewinding || old == null) return;
        Long2ObjectOpenHashMap<BlockState> states =
                STATES.computeIfAbsent(level.dimension(), k -> new Long2ObjectOpenHashMap<>());
        long key = pos.asLong();
        if (states.containsKey(key)) return;
        states.put(key, old);
        if (!withBlockEntity) return;
        BlockEntity be = level.getBlockEntity(pos);
        if (be != null) {
            BLOCK_ENTITIES.computeIfAbsent(level.dimension(), k -> new Long2ObjectOpenHashMap<>())
                    .put(key, be.saveWithFullMetadata(level.registryAccess()));
        }
    }

    /** The other half of a double chest, or null. */
    private static BlockPos chestPartner(BlockState state, BlockPos pos) {
        if (!(state.getBlock() instanceof ChestBlock) || !state.hasProperty(ChestBlock.TYPE)
                || state.getValue(ChestBlock.TYPE) == ChestType.SINGLE) return null;
        return pos.relative(ChestBlock.getConnectedDirection(state));
    }

    // ───── rewind ─────────────────────────────────────────────────────────

    /** Writes every journaled dimension of the server back, reloads block entities, clears the journal. */
    public static void rewind(ServerLevel level) {
        MinecraftServer server = level.getServer();
        if (server == null) return;
        boolean fast = ModConfig.FAST_REWIND.get();
        boolean skipUnchanged = ModConfig.SKIP_UNCHANGED_BLOCK_ENTITIES.get();
        int blocks = 0, chunks = 0, fallback = 0, reloaded = 0, skipped = 0;
        long writeNs = 0, beNs = 0;
        long start = System.nanoTime();
        isRewinding = true;
        try {
            Set<ResourceKey<Level>> dims = new LinkedHashSet<>(STATES.keySet());
            dims.addAll(BLOCK_ENTITIES.keySet());
            for (ResourceKey<Level> dim : dims) {
                ServerLevel target = server.getLevel(dim);
                if (target == null) {
                    ReturnByDeath.LOGGER.warn("[RBD] Rewind: dimension {} is gone, its journal is dropped.",
                            dim.location());
                    continue;
                }
                long t0 = System.nanoTime();
                Long2ObjectOpenHashMap<BlockState> states = STATES.get(dim);
                if (states != null && !states.isEmpty()) {
                    FastRewind.Result r = fast ? FastRewind.apply(target, states) : classicWrite(target, states);
                    blocks += r.blocks();
                    chunks += r.chunks();
                    fallback += r.fallback();
                }
                long t1 = System.nanoTime();
                writeNs += t1 - t0;

                Long2ObjectOpenHashMap<CompoundTag> tags = BLOCK_ENTITIES.get(dim);
                if (tags != null) {
                    for (var e : tags.long2ObjectEntrySet()) {
                        BlockPos pos = BlockPos.of(e.getLongKey());
                        BlockEntity be = target.getBlockEntity(pos);
                        if (be == null) continue;
                        try {
                            if (skipUnchanged
                                    && be.saveWithFullMetadata(target.registryAccess()).equals(e.getValue())) {
                                skipped++;
                                continue;
                            }
                            be.loadWithComponents(e.getValue(), target.registryAccess());
                            be.setChanged();
                            BlockState state = target.getBlockState(pos);
                            target.sendBlockUpdated(pos, state, state, 3);
                            reloaded++;
                        } catch (Exception ex) {
                            ReturnByDeath.LOGGER.warn("[RBD] Could not reload the block entity at {}: {}",
                                    pos, ex.getMessage());
                        }
                    }
                }
                beNs += System.nanoTime() - t1;
            }
        } finally {
            isRewinding = false;
            reset();
        }
        ReturnByDeath.LOGGER.info("[RBD] Rewind timing ({}): {} blocks, {} chunks, {} fallback, "
                        + "{} block entities ({} skipped); write {} ms, block entities {} ms, total {} ms",
                fast ? "fast" : "classic", blocks, chunks, fallback, reloaded, skipped,
                ms(writeNs), ms(beNs), ms(System.nanoTime() - start));
    }

    /** The classic path: one {@code setBlock} per journaled position. */
    static FastRewind.Result classicWrite(ServerLevel level, Long2ObjectOpenHashMap<BlockState> journal) {
        LongOpenHashSet touched = new LongOpenHashSet();
        int blocks = 0;
        for (var e : journal.long2ObjectEntrySet()) {
            BlockPos pos = BlockPos.of(e.getLongKey());
            BlockState target = e.getValue();
            try {
                BlockState now = level.getBlockState(pos);
                if (now == target) continue;
                // A container made during the loop goes without spilling what it holds.
                if (!now.is(target.getBlock())) Clearable.tryClear(level.getBlockEntity(pos));
                if (level.setBlock(pos, target, 3)) {
                    blocks++;
                    touched.add(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
                }
            } catch (Exception ex) {
                ReturnByDeath.LOGGER.warn("[RBD] Classic rewind failed at {}: {}", pos, ex.getMessage());
            }
        }
        return new FastRewind.Result(blocks, touched.size(), 0);
    }

    static String ms(long nanos) {
        return String.format(Locale.ROOT, "%.2f", nanos / 1_000_000.0);
    }

    /** Clears the journal (a checkpoint starts a fresh one). */
    public static void reset() {
        STATES.clear();
        BLOCK_ENTITIES.clear();
    }

    // ───── persistence ────────────────────────────────────────────────────

    /** Writes the journal to {@code <world>/rbd_rewind.dat}; the data is copied here, the file written in the background under asyncJournalSave. */
    public static void saveToDisk(MinecraftServer server) {
        if (server == null) return;
        Path file = server.getWorldPath(LevelResource.ROOT).resolve(FILE_NAME);
        CompoundTag root = snapshot();
        if (ModConfig.ASYNC_JOURNAL_SAVE.get()) {
            pendingSave = SAVER.submit(() -> write(root, file));
        } else {
            flushSaves();
            write(root, file);
        }
    }

    /** Waits for pending background saves. */
    public static void flushSaves() {
        Future<?> f = pendingSave;
        if (f == null) return;
        try {
            f.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            ReturnByDeath.LOGGER.warn("[RBD] Rewind journal save failed: {}", e.getCause().toString());
        }
        if (pendingSave == f) pendingSave = null;
    }

    /** Replaces the journal with the one saved in the world folder, if any. */
    public static void loadFromDisk(MinecraftServer server) {
        if (server == null) return;
        flushSaves();
        reset();
        Path file = server.getWorldPath(LevelResource.ROOT).resolve(FILE_NAME);
        if (!Files.isRegularFile(file)) return;
        int blocks = 0, bes = 0;
        try {
            CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
            ListTag dims = root.getList("dims", 10);
            for (int i = 0; i < dims.size(); i++) {
                CompoundTag d = dims.getCompound(i);
                ResourceLocation loc = ResourceLocation.tryParse(d.getString("dim"));
                ResourceKey<Level> dim = loc == null ? null : ResourceKey.create(Registries.DIMENSION, loc);
                ServerLevel level = dim == null ? null : server.getLevel(dim);
                if (level == null) continue;
                var blockLookup = level.holderLookup(Registries.BLOCK);
                ListTag list = d.getList("blocks", 10);
                if (!list.isEmpty()) {
                    Long2ObjectOpenHashMap<BlockState> states = new Long2ObjectOpenHashMap<>();
                    for (int j = 0; j < list.size(); j++) {
                        CompoundTag b = list.getCompound(j);
                        states.put(b.getLong("pos"), NbtUtils.readBlockState(blockLookup, b.getCompound("state")));
                    }
                    STATES.put(dim, states);
                    blocks += states.size();
                }
                list = d.getList("blockEntities", 10);
                if (!list.isEmpty()) {
                    Long2ObjectOpenHashMap<CompoundTag> tags = new Long2ObjectOpenHashMap<>();
                    for (int j = 0; j < list.size(); j++) {
                        CompoundTag b = list.getCompound(j);
                        tags.put(b.getLong("pos"), b.getCompound("nbt"));
                    }
                    BLOCK_ENTITIES.put(dim, tags);
                    bes += tags.size();
                }
            }
            ReturnByDeath.LOGGER.info("[RBD] Rewind journal loaded: {} blocks, {} block entities.", blocks, bes);
        } catch (Exception e) {
            ReturnByDeath.LOGGER.warn("[RBD] Could not load the rewind journal: {}", e.getMessage());
        }
    }

    /** Copies the journal into a tag the save thread can own. */
    private static CompoundTag snapshot() {
        ListTag dims = new ListTag();
        Set<ResourceKey<Level>> keys = new LinkedHashSet<>(STATES.keySet());
        keys.addAll(BLOCK_ENTITIES.keySet());
        for (ResourceKey<Level> dim : keys) {
            CompoundTag d = new CompoundTag();
            d.putString("dim", dim.location().toString());
            ListTag blocks = new ListTag();
            Long2ObjectOpenHashMap<BlockState> states = STATES.get(dim);
            if (states != null) {
                for (var e : states.long2ObjectEntrySet()) {
                    CompoundTag b = new CompoundTag();
                    b.putLong("pos", e.getLongKey());
                    b.put("state", NbtUtils.writeBlockState(e.getValue()));
                    blocks.add(b);
                }
            }
            d.put("blocks", blocks);
            ListTag bes = new ListTag();
            Long2ObjectOpenHashMap<CompoundTag> tags = BLOCK_ENTITIES.get(dim);
            if (tags != null) {
                for (var e : tags.long2ObjectEntrySet()) {
                    CompoundTag b = new CompoundTag();
                    b.putLong("pos", e.getLongKey());
                    b.put("nbt", e.getValue().copy());
                    bes.add(b);
                }
            }
            d.put("blockEntities", bes);
            dims.add(d);
        }
        CompoundTag root = new CompoundTag();
        root.put("dims", dims);
        return root;
    }

    /** Writes to a temp file, then moves it over the journal file. */
    private static void write(CompoundTag root, Path file) {
        Path tmp = file.resolveSibling(FILE_NAME + ".tmp");
        try {
            NbtIo.writeCompressed(root, tmp);
            try {
                Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            ReturnByDeath.LOGGER.warn("[RBD] Could not save the rewind journal: {}", e.getMessage());
        }
    }
}
