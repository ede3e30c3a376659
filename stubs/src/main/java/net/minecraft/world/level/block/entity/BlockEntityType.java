// Stand-in for Minecraft's BlockEntityType, written for this project's host (not Mojang's code).
package net.minecraft.world.level.block.entity;

import java.util.Set;
import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST =
            new BlockEntityType<>("minecraft:chest", ChestBlockEntity::new, Set.of(Blocks.CHEST));

    private final String id;
    private final BiFunction<BlockPos, BlockState, T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(String id, BiFunction<BlockPos, BlockState, T> factory, Set<Block> validBlocks) {
        this.id = id;
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    public String id() { return id; }
    public T create(BlockPos pos, BlockState state) { return factory.apply(pos, state); }
    public boolean isValid(BlockState state) { return validBlocks.contains(state.getBlock()); }

    public static BlockEntityType<?> byId(String id) { return CHEST.id.equals(id) ? CHEST : null; }
}
