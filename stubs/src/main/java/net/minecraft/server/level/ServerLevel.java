// Stand-in for Minecraft's ServerLevel (this project's host).
package net.minecraft.server.level;

import static net.minecraft.world.level.GameRules.*;
import static net.minecraft.world.level.levelgen.Heightmap.Types.*;

import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.client.*;
import net.minecraft.core.*;
import net.minecraft.core.particles.*;
import net.minecraft.nbt.*;
import net.minecraft.network.protocol.game.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.entity.raid.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.dimension.*;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.*;
import net.neoforged.neoforge.event.entity.living.*;
import net.neoforged.neoforge.event.level.*;

/**
 * Holds a dimension's entities in one map keyed by id and runs a reduced tick: overworld time and
 * weather, random block ticks near the surface, lightning and zombies around each player, then
 * each live entity's tick, with no ticking by chunk as in Minecraft.
 */
public class ServerLevel extends Level {
    MinecraftServer server;
    Path entitiesFile;
    ServerChunkCache chunkSource;
    Map<Integer, Entity> entities = new LinkedHashMap<>();
    Raids raids = new Raids();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, ServerLevelData levelData, Path folder) {
        super(dimension, type, levelData, server.registryAccess(), false);
        this.server = server;
        entitiesFile = folder.resolve("entities.dat");
        chunkSource = new ServerChunkCache(this, folder);
    }

    public MinecraftServer getServer() { return server; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public DimensionDataStorage getDataStorage() { return server.dataStorage(); }
    public Raids getRaids() { return raids; }
    /**
     * Unlike Minecraft, which reads the spawn point from level data, the spawn here is always the
     * top of column 0, 0.
     */
    public BlockPos getSharedSpawnPos() { return new BlockPos(0, getHeight(MOTION_BLOCKING, 0, 0), 0); }
    public boolean areEntitiesLoaded(long chunkPos) { return true; }
    public void setDayTime(long time) { levelData.setDayTime(time); }
    public LevelChunk getChunk(int x, int z) { return chunkSource.getChunk(x, z); }
    public Entity getEntity(int id) { return entities.get(id); }
    public Entity getEntity(UUID uuid) { return entities.values().stream().filter(e -> e.getUUID().equals(uuid)).findFirst().orElse(null); }
    public Iterable<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }
    public List<ServerPlayer> players() { return entities.values().stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList(); }
    public void onEntityRemoved(Entity entity) { if (entities.remove(entity.getId(), entity)) NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this)); }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return entities.values().stream().filter(e -> e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)).toList();
    }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean rain, boolean thunder) {
        levelData.setClearWeatherTime(clearTime);
        levelData.setRainTime(weatherTime);
        levelData.setThunderTime(weatherTime);
        levelData.setRaining(rain);
        levelData.setThundering(thunder);
    }

    public boolean addFreshEntity(Entity entity) { return addEntity(entity, false); }

    private boolean addEntity(Entity entity, boolean loadedFromDisk) {
        if (getEntity(entity.getUUID()) != null) {
            MinecraftServer.LOGGER.warn("UUID of added entity already exists: {}", entity);
            return false;
        }
        entity.setLevel(this);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, loadedFromDisk)).isCanceled()) return false;
        entities.put(entity.getId(), entity);
        return true;
    }

    public void tick() {
        if (dimension() == OVERWORLD) {
            levelData.setGameTime(getGameTime() + 1);
            if (getGameRules().getBoolean(RULE_DAYLIGHT)) setDayTime(getDayTime() + 1);
            if (getGameRules().getBoolean(RULE_WEATHER_CYCLE)) advanceWeatherCycle();
        }
        int speed = getGameRules().getInt(RULE_RANDOMTICKING);
        var ticking = new ArrayList<BlockPos>();
        // Each randomly ticking block in the six layers below the surface height ticks with chance
        // speed/4096, so the default speed 3 gives 3/4096, Minecraft's mean per-block rate, though
        // Minecraft instead picks speed random spots in each section.
        if (speed > 0) for (var c : chunkSource.loadedChunks()) for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++)
            for (int top = c.getHeight(WORLD_SURFACE, x, z), y = Math.max(getMinBuildHeight(), top - 6); y < top; y++)
                if (c.getLocalState(x, y, z).isRandomlyTicking()) ticking.add(new BlockPos(c.getPos().getMinBlockX() + x, y, c.getPos().getMinBlockZ() + z));
        for (var pos : ticking) {
            var state = getBlockState(pos);
            if (random.nextInt(4096) < speed && state.isRandomlyTicking()) state.getBlock().randomTick(state, this, pos, random);
        }
        for (var p : players()) {
            // Lightning rolls once per player here, within 16 blocks, with no rain check, where
            // Minecraft rolls once per chunk.
            if (isThundering() && random.nextInt(100_000) == 0) strikeNear(p);
            if (server.getTickCount() % 200 == 0 && isNight() && getGameRules().getBoolean(RULE_DOMOBSPAWNING)) spawnMonsterNear(p);
        }
        for (var e : getAllEntities()) if (!e.isRemoved()) e.tick();
    }

    // The game's weather clock: a clear spell, then rain and thunder each flip when their timer runs out.
    void advanceWeatherCycle() {
        var d = levelData;
        if (d.getClearWeatherTime() > 0) {
            d.setClearWeatherTime(d.getClearWeatherTime() - 1);
            d.setThunderTime(d.isThundering() ? 0 : 1);
            d.setRainTime(d.isRaining() ? 0 : 1);
            d.setThundering(false);
            d.setRaining(false);
            return;
        }
        if (d.getThunderTime() > 0) { d.setThunderTime(d.getThunderTime() - 1); if (d.getThunderTime() == 0) d.setThundering(!d.isThundering()); }
        else d.setThunderTime(d.isThundering() ? 3600 + random.nextInt(12000) : 12000 + random.nextInt(168000));
        if (d.getRainTime() > 0) { d.setRainTime(d.getRainTime() - 1); if (d.getRainTime() == 0) d.setRaining(!d.isRaining()); }
        else d.setRainTime(d.isRaining() ? 12000 + random.nextInt(12000) : 12000 + random.nextInt(168000));
    }

    public LightningBolt strikeNear(ServerPlayer p) {
        int x = p.getBlockX() + random.nextInt(32) - 16, z = p.getBlockZ() + random.nextInt(32) - 16;
        var bolt = EntityType.LIGHTNING_BOLT.create(this);
        bolt.moveTo(x + 0.5, getHeight(MOTION_BLOCKING, x, z), z + 0.5, 0, 0);
        return addFreshEntity(bolt) ? bolt : null;
    }

    public Monster spawnMonsterNear(ServerPlayer p) {
        if (getEntitiesOfClass(Monster.class, p.getBoundingBox().inflate(128)).size() >= 10) return null;
        double a = random.nextDouble() * Math.PI * 2, d = 24 + random.nextInt(16);
        int x = (int) Math.floor(p.getX() + Math.cos(a) * d), z = (int) Math.floor(p.getZ() + Math.sin(a) * d);
        var zombie = EntityType.ZOMBIE.create(this);
        zombie.moveTo(x + 0.5, getHeight(MOTION_BLOCKING, x, z), z + 0.5, random.nextFloat() * 360, 0);
        if (NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(zombie, this, zombie.getX(), zombie.getY(), zombie.getZ(), MobSpawnType.NATURAL)).isSpawnCancelled()) return null;
        return addFreshEntity(zombie) ? zombie : null;
    }

    /**
     * Unlike Minecraft, which sends a packet to nearby players and returns how many got it, this
     * draws the particles on the local client and returns count.
     */
    public int sendParticles(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        var mc = Minecraft.getInstance();
        if (mc == null || mc.player == null || mc.player.level() != this) return 0;
        for (int i = 0; i < count; i++) mc.level.addParticle(options, x + random.nextGaussian() * dx, y + random.nextGaussian() * dy,
                z + random.nextGaussian() * dz, random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
        return count;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        for (var p : players()) if (p != except && p.blockPosition().distSqr(pos) <= 256 * Math.max(1, volume * volume))
            p.connection.send(new ClientboundSoundPacket(Holder.direct(sound), source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, volume, pitch, random.nextLong()));
    }

    public void save() {
        NeoForge.EVENT_BUS.post(new LevelEvent.Save(this));
        chunkSource.save();
        var root = new CompoundTag();
        var list = new ListTag();
        root.put("Entities", list);
        for (var e : entities.values()) {
            var t = new CompoundTag();
            if (!(e instanceof Player) && e.shouldBeSaved() && e.save(t)) list.add(t);
        }
        MinecraftServer.writeNbt(entitiesFile, root);
    }

    public void loadEntities() {
        var root = MinecraftServer.readNbt(entitiesFile);
        var list = root == null ? new ListTag() : root.getList("Entities", 10);
        for (int i = 0; i < list.size(); i++) {
            var e = EntityType.loadEntityRecursive(list.getCompound(i), this, x -> x);
            if (e != null) addEntity(e, true);
        }
    }
}
