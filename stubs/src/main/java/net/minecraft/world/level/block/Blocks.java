// Stand-in for Minecraft's Blocks (this project's host).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public final class Blocks {
    /**
     * Blocks other than chest, wheat and sapling are plain Block here, with none of Minecraft's
     * behaviour.
     */
    public static final Block AIR = register("air", new Block(Block.Properties.of().air())), STONE = register("stone"), DIRT = register("dirt"),
            GRASS_BLOCK = register("grass_block"), CHEST = register("chest", new ChestBlock(Block.Properties.of())),
            WHEAT = register("wheat", new CropBlock(Block.Properties.of())), OAK_SAPLING = register("oak_sapling", new SaplingBlock(Block.Properties.of())),
            OAK_LOG = register("oak_log"), OAK_LEAVES = register("oak_leaves");
    private static Block register(String name) { return register(name, new Block(Block.Properties.of())); }
    private static Block register(String name, Block block) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
        return block;
    }
}
