// Stand-in for Minecraft's Level, written for this project's host (not Mojang's code).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    protected final ServerLevelData levelData;
    private final RegistryAccess registryAccess;
    private DamageSources damageSources;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, ServerLevelData levelData,
                    RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.levelData = levelData;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public abstract Entity getEntity(int id);
    public abstract LevelChunk getChunk(int chunkX, int chunkZ);
    public abstract List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter);

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getEntities(null, box, e -> type.isInstance(e))) {
            if (filter.test((T) e)) out.add((T) e);
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public boolean addFreshEntity(Entity entity) { return false; }

    /** Called by Entity.remove; the server level drops the entity and posts the leave event. */
    public void onEntityRemoved(Entity entity) {}

    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    public LevelData getLevelData() { return levelData; }
    public GameRules getGameRules() { return levelData.getGameRules(); }
    public RegistryAccess registryAccess() { return registryAccess; }
    public <T> HolderLookup<T> holderLookup(ResourceKey<? extends Registry<? extends T>> key) { return registryAccess.lookupOrThrow(key); }
    public MinecraftServer getServer() { return null; }
    public RandomSource getRandom() { return random; }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess);
        return damageSources;
    }

    public long getGameTime() { return levelData.getGameTime(); }
    public long getDayTime() { return levelData.getDayTime(); }
    public boolean isRaining() { return levelData.isRaining(); }
    public boolean isThundering() { return levelData.isThundering(); }

    /** Day from sunrise until dusk (ticks 0-12999 and after 23000 of the day). */
    public boolean isDay() {
        if (!dimensionType.hasSkyLight()) return false;
        long t = getDayTime() % 24000L;
        return t < 13000L || t >= 23000L;
    }

    public boolean isNight() { return dimensionType.hasSkyLight() && !isDay(); }

    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }

    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
        return getChunkAt(pos).getBlockState(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        LevelChunk chunk = getChunkAt(pos);
        BlockState old = chunk.setBlockState(pos, state, false);
        if (old == null) return false;
        onBlockStateChange(pos, old, state);
        sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return null;
        return getChunkAt(pos).getBlockEntity(pos);
    }

    public int getHeight(Heightmap.Types type, int x, int z) {
        return getChunk(x >> 4, z >> 4).getHeight(type, x & 15, z & 15);
    }

    public void onBlockStateChange(BlockPos pos, BlockState oldState, BlockState newState) {}

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /** Overworld: forest; the other dimensions: their single biome. */
    public Holder<Biome> getBiome(BlockPos pos) {
        Registry<Biome> biomes = registryAccess.registryOrThrow(Registries.BIOME);
        String id = dimension == NETHER ? "nether_wastes" : dimension == END ? "the_end" : "forest";
        return biomes.getHolderOrThrow(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(id)));
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source,
                               float volume, float pitch, boolean distanceDelay) {}

    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {}
}
