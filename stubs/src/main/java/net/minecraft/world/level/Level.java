// Stand-in for Minecraft's Level (this project's host).
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.dimension.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether"), END = key("the_end");
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    protected final ServerLevelData levelData;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, ServerLevelData levelData, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.levelData = levelData;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
        damageSources = new DamageSources(registryAccess);
    }

    private static ResourceKey<Level> key(String name) { return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name)); }
    public abstract Entity getEntity(int id);
    public abstract LevelChunk getChunk(int chunkX, int chunkZ);
    public abstract List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter);
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return (List<T>) (List<?>) getEntities(null, box, e -> type.isInstance(e) && filter.test((T) e));
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }
    public boolean addFreshEntity(Entity entity) { return false; }
    public void onEntityRemoved(Entity entity) {}
    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    public ServerLevelData getLevelData() { return levelData; }
    public GameRules getGameRules() { return levelData.getGameRules(); }
    public RegistryAccess registryAccess() { return registryAccess; }
    public <T> HolderLookup<T> holderLookup(ResourceKey<? extends Registry<? extends T>> key) { return registryAccess.lookupOrThrow(key); }
    public MinecraftServer getServer() { return null; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return damageSources; }
    public long getGameTime() { return levelData.getGameTime(); }
    public long getDayTime() { return levelData.getDayTime(); }
    public boolean isRaining() { return levelData.isRaining(); }
    public boolean isThundering() { return levelData.isThundering(); }
    /**
     * Uses a fixed day-time window, while Minecraft decides by the sky-darken level and a
     * dimension with fixed time.
     */
    public boolean isDay() { long t = getDayTime() % 24000L; return dimensionType.hasSkyLight() && (t < 13000L || t >= 23000L); }
    public boolean isNight() { return dimensionType.hasSkyLight() && !isDay(); }
    /**
     * Both build limits are fixed at -64 and 320 for every dimension, while Minecraft takes them
     * from the dimension type's minimum Y and height.
     */
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }
    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    /**
     * Outside the build height this gives plain air, while Minecraft gives void air.
     */
    public BlockState getBlockState(BlockPos pos) { return isOutsideBuildHeight(pos) ? Blocks.AIR.defaultBlockState() : getChunkAt(pos).getBlockState(pos); }
    /**
     * Runs no neighbour, shape or light updates and passes flags only to sendBlockUpdated, while
     * Minecraft's setBlock acts on them.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = isOutsideBuildHeight(pos) ? null : getChunkAt(pos).setBlockState(pos, state, false);
        if (old != null) onBlockStateChange(pos, old, state);
        if (old != null) sendBlockUpdated(pos, old, state, flags);
        return old != null;
    }
    /**
     * Always places air and ignores isMoving, while Minecraft places the block of the fluid at the
     * position and adds a moving flag.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }
    public BlockEntity getBlockEntity(BlockPos pos) { return isOutsideBuildHeight(pos) ? null : getChunkAt(pos).getBlockEntity(pos); }
    public int getHeight(Heightmap.Types type, int x, int z) { return getChunk(x >> 4, z >> 4).getHeight(type, x & 15, z & 15); }
    public void onBlockStateChange(BlockPos pos, BlockState oldState, BlockState newState) {}
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
    /**
     * Gives one fixed biome per dimension, while Minecraft reads the biome stored in the chunk at
     * that position.
     */
    public Holder<Biome> getBiome(BlockPos pos) {
        String id = dimension == NETHER ? "nether_wastes" : dimension == END ? "the_end" : "forest";
        return registryAccess.registryOrThrow(Registries.BIOME).getHolderOrThrow(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(id)));
    }
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
}
