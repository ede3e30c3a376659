// Stand-in for Minecraft's ServerLevel, written for this project's host (not Mojang's code).
package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raids;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Path folder;
    private final ServerChunkCache chunkSource;
    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final Raids raids = new Raids();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type,
                       ServerLevelData levelData, Path folder) {
        super(dimension, type, levelData, server.registryAccess(), false);
        this.server = server;
        this.folder = folder;
        this.chunkSource = new ServerChunkCache(this, folder);
    }

    @Override public MinecraftServer getServer() { return server; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public DimensionDataStorage getDataStorage() { return server.dataStorage(); }
    public Raids getRaids() { return raids; }
    public BlockPos getSharedSpawnPos() { return new BlockPos(0, getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0); }
    public boolean areEntitiesLoaded(long chunkPos) { return true; }
    public void setDayTime(long time) { levelData.setDayTime(time); }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean rain, boolean thunder) {
        levelData.setClearWeatherTime(clearTime);
        levelData.setRainTime(weatherTime);
        levelData.setThunderTime(weatherTime);
        levelData.setRaining(rain);
        levelData.setThundering(thunder);
    }

    @Override public LevelChunk getChunk(int x, int z) { return chunkSource.getChunk(x, z); }

    // ---- entities ----
    @Override public Entity getEntity(int id) { return entitiesById.get(id); }
    public Entity getEntity(UUID uuid) { return entitiesByUuid.get(uuid); }
    public Iterable<Entity> getAllEntities() { return new ArrayList<>(entitiesById.values()); }

    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entitiesById.values()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    @Override
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entitiesById.values()) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    /** Adds the entity unless its UUID is taken or a join listener cancels it. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entitiesByUuid.containsKey(entity.getUUID())) {
            MinecraftServer.LOGGER.warn("UUID of added entity already exists: {}", entity);
            return false;
        }
        entity.setLevel(this);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entitiesById.put(entity.getId(), entity);
        entitiesByUuid.put(entity.getUUID(), entity);
        return true;
    }

    @Override
    public void onEntityRemoved(Entity entity) {
        if (entitiesById.get(entity.getId()) != entity) return;
        entitiesById.remove(entity.getId());
        entitiesByUuid.remove(entity.getUUID());
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    // ---- ticking ----
    public void tick() {
        if (dimension() == OVERWORLD) {
            levelData.setGameTime(levelData.getGameTime() + 1);
            if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) levelData.setDayTime(levelData.getDayTime() + 1);
            if (getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)) advanceWeatherCycle();
        }
        randomTicks();
        for (ServerPlayer p : players()) {
            if (isThundering() && random.nextInt(100_000) == 0) strikeNear(p);
            if (getServer().getTickCount() % 200 == 0 && isNight() && getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING)) {
                spawnMonsterNear(p);
            }
        }
        for (Entity e : new ArrayList<>(entitiesById.values())) {
            if (!e.isRemoved()) e.tick();
        }
    }

    private void advanceWeatherCycle() {
        ServerLevelData d = levelData;
        if (d.getClearWeatherTime() > 0) {
            d.setClearWeatherTime(d.getClearWeatherTime() - 1);
            d.setThunderTime(d.isThundering() ? 0 : 1);
            d.setRainTime(d.isRaining() ? 0 : 1);
            d.setThundering(false);
            d.setRaining(false);
            return;
        }
        if (d.getThunderTime() > 0) {
            d.setThunderTime(d.getThunderTime() - 1);
            if (d.getThunderTime() == 0) d.setThundering(!d.isThundering());
        } else {
            d.setThunderTime(d.isThundering() ? 3600 + random.nextInt(12000) : 12000 + random.nextInt(168000));
        }
        if (d.getRainTime() > 0) {
            d.setRainTime(d.getRainTime() - 1);
            if (d.getRainTime() == 0) d.setRaining(!d.isRaining());
        } else {
            d.setRainTime(d.isRaining() ? 12000 + random.nextInt(12000) : 12000 + random.nextInt(168000));
        }
    }

    /** Random ticks at randomTickSpeed per 4096 blocks, for the blocks that take them. */
    private void randomTicks() {
        int speed = getGameRules().getInt(GameRules.RULE_RANDOMTICKING);
        if (speed <= 0) return;
        List<BlockPos> ticking = new ArrayList<>();
        for (LevelChunk chunk : chunkSource.loadedChunks()) {
            int y0 = getMinBuildHeight();
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
                int top = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
                for (int y = Math.max(y0, top - 6); y < top; y++) {
                    if (chunk.getLocalState(x, y, z).isRandomlyTicking()) {
                        ticking.add(new BlockPos(chunk.getPos().getMinBlockX() + x, y, chunk.getPos().getMinBlockZ() + z));
                    }
                }
            }
        }
        for (BlockPos pos : ticking) {
            if (random.nextInt(4096) < speed) {
                BlockState state = getBlockState(pos);
                if (state.isRandomlyTicking()) state.getBlock().randomTick(state, this, pos, random);
            }
        }
    }

    /** A thunderstorm's strike somewhere near the player. */
    public LightningBolt strikeNear(ServerPlayer p) {
        int x = p.getBlockX() + random.nextInt(32) - 16, z = p.getBlockZ() + random.nextInt(32) - 16;
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(this);
        bolt.moveTo(x + 0.5, getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), z + 0.5, 0, 0);
        return addFreshEntity(bolt) ? bolt : null;
    }

    /** Natural spawning: a zombie on the surface 24-40 blocks from the player, through FinalizeSpawnEvent. */
    public Monster spawnMonsterNear(ServerPlayer p) {
        if (getEntitiesOfClass(Monster.class, p.getBoundingBox().inflate(128)).size() >= 10) return null;
        double a = random.nextDouble() * Math.PI * 2, d = 24 + random.nextInt(16);
        int x = (int) Math.floor(p.getX() + Math.cos(a) * d), z = (int) Math.floor(p.getZ() + Math.sin(a) * d);
        Zombie zombie = EntityType.ZOMBIE.create(this);
        zombie.moveTo(x + 0.5, getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), z + 0.5, random.nextFloat() * 360, 0);
        FinalizeSpawnEvent event = NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(zombie, this, zombie.getX(), zombie.getY(), zombie.getZ(), MobSpawnType.NATURAL));
        if (event.isSpawnCancelled()) return null;
        return addFreshEntity(zombie) ? zombie : null;
    }

    // ---- to the client ----
    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null || mc.player.level() != this) return 0;
        for (int i = 0; i < count; i++) {
            mc.level.addParticle(options, x + random.nextGaussian() * dx, y + random.nextGaussian() * dy,
                    z + random.nextGaussian() * dz, random.nextGaussian() * speed, random.nextGaussian() * speed,
                    random.nextGaussian() * speed);
        }
        return count;
    }

    @Override
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        for (ServerPlayer p : players()) {
            if (p == except || !(p instanceof LocalPlayer)) continue;
            if (p.blockPosition().distSqr(pos) > 16 * 16 * Math.max(1, volume * volume)) continue;
            Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch,
                    random, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
        }
    }

    // ---- saving ----
    public void save() {
        NeoForge.EVENT_BUS.post(new LevelEvent.Save(this));
        chunkSource.save();
        ListTag list = new ListTag();
        for (Entity e : entitiesById.values()) {
            if (e instanceof Player || !e.shouldBeSaved()) continue;
            CompoundTag t = new CompoundTag();
            if (e.save(t)) list.add(t);
        }
        CompoundTag root = new CompoundTag();
        root.put("Entities", list);
        try {
            Files.createDirectories(folder);
            NbtIo.writeCompressed(root, folder.resolve("entities.dat"));
        } catch (IOException e) {
            throw new IllegalStateException("Could not save entities of " + dimension(), e);
        }
    }

    public void loadEntities() {
        Path file = folder.resolve("entities.dat");
        if (!Files.exists(file)) return;
        try {
            ListTag list = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getList("Entities", 10);
            for (int i = 0; i < list.size(); i++) {
                Entity e = EntityType.loadEntityRecursive(list.getCompound(i), this, x -> x);
                if (e != null) addFreshEntity(e);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read entities of " + dimension(), e);
        }
    }
}
