// Stand-in for Minecraft's Blocks, written for this project's host (not Mojang's code).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Block.Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Block.Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Block.Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Block.Properties.of()));
    public static final Block BEDROCK = register("bedrock", new Block(Block.Properties.of()));
    public static final Block GLOWSTONE = register("glowstone", new Block(Block.Properties.of().lightLevel(15)));
    public static final Block CHEST = register("chest", new ChestBlock(Block.Properties.of().noOcclusion()));
    public static final Block WHEAT = register("wheat", new CropBlock(Block.Properties.of()));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(Block.Properties.of()));
    public static final Block OAK_LOG = register("oak_log", new Block(Block.Properties.of()));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Block.Properties.of().noOcclusion()));

    private Blocks() {}

    private static Block register(String name, Block block) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
        return block;
    }
}
