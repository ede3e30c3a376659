// Stand-in for Minecraft's Items, written for this project's host (not Mojang's code).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = block(Blocks.AIR);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new BlockItem(Blocks.WHEAT, new Item.Properties()));
    public static final Item OAK_SAPLING = block(Blocks.OAK_SAPLING);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG);
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item IRON_SWORD = register("iron_sword", new Item(new Item.Properties().stacksTo(1)));

    private Items() {}

    private static Item block(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties()));
    }

    public static <T extends Item> T register(String name, T item) {
        BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
        return item;
    }
}
