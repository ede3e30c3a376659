// Stand-in for Minecraft's BlockEntityType (this project's host).
package net.minecraft.world.level.block.entity;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

public record BlockEntityType<T extends BlockEntity>(String id, BiFunction<BlockPos, BlockState, T> factory, Set<Block> validBlocks) {
    public static final BlockEntityType<ChestBlockEntity> CHEST = new BlockEntityType<>("minecraft:chest", ChestBlockEntity::new, Set.of(Blocks.CHEST));
    public T create(BlockPos pos, BlockState state) { return factory.apply(pos, state); }
    public boolean isValid(BlockState state) { return validBlocks.contains(state.getBlock()); }
    /**
     * Knows only the chest type, while Minecraft looks any id up in the block entity type
     * registry.
     */
    public static BlockEntityType<?> byId(String id) { return CHEST.id.equals(id) ? CHEST : null; }
}
