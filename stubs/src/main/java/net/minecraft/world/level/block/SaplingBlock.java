// Stand-in for Minecraft's SaplingBlock (this project's host).
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.util.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.level.*;

public class SaplingBlock extends Block {
    public static final Property<Integer> STAGE = new Property<>("stage", 0, 1);

    public SaplingBlock(Properties properties) { super(properties.randomTicks()); }
    protected List<Property<?>> stateProperties() { return List.of(STAGE); }
    /**
     * Advances on every random tick, while Minecraft first needs enough light and a one-in-seven
     * roll.
     */
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { advanceTree(level, pos, state, random); }

    public void advanceTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        if (state.getValue(STAGE) == 0) level.setBlock(pos, state.setValue(STAGE, 1), 4);
        else if (!NeoForge.EVENT_BUS.post(new BlockGrowFeatureEvent(level, random, pos)).isCanceled()) {
            // Builds a fixed four-log trunk with a three-by-three leaf layer, while Minecraft
            // places a tree feature chosen by the sapling's tree grower.
            for (int y = 0; y < 4; y++) level.setBlock(pos.above(y), Blocks.OAK_LOG.defaultBlockState(), 3);
            for (int i = 0; i < 9; i++) {
                BlockPos leaf = pos.offset(i % 3 - 1, 4, i / 3 - 1);
                if (level.getBlockState(leaf).isAir()) level.setBlock(leaf, Blocks.OAK_LEAVES.defaultBlockState(), 3);
            }
        }
    }
}
