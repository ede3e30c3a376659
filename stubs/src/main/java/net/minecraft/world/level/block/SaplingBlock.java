// Stand-in for Minecraft's SaplingBlock, written for this project's host (not Mojang's code).
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockGrowFeatureEvent;

public class SaplingBlock extends Block {
    public static final IntegerProperty STAGE = BlockStateProperties.STAGE;

    public SaplingBlock(Properties properties) {
        super(properties.randomTicks().noOcclusion());
    }

    @Override protected List<Property<?>> stateProperties() { return List.of(STAGE); }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        advanceTree(level, pos, state, random);
    }

    /** Stage 0 -> 1, then a small oak (a log column under a leaf cap), if the grow-feature event allows it. */
    public void advanceTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        if (state.getValue(STAGE) == 0) {
            level.setBlock(pos, state.setValue(STAGE, 1), 4);
            return;
        }
        if (NeoForge.EVENT_BUS.post(new BlockGrowFeatureEvent(level, random, pos)).isCanceled()) return;
        for (int y = 0; y < 4; y++) level.setBlock(pos.above(y), Blocks.OAK_LOG.defaultBlockState(), 3);
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            BlockPos leaf = pos.offset(dx, 4, dz);
            if (level.getBlockState(leaf).isAir()) level.setBlock(leaf, Blocks.OAK_LEAVES.defaultBlockState(), 3);
        }
    }
}
