// Stand-in for Minecraft's CropBlock, written for this project's host (not Mojang's code).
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
import net.neoforged.neoforge.event.level.block.CropGrowEvent;

public class CropBlock extends Block {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public CropBlock(Properties properties) {
        super(properties.randomTicks().noOcclusion());
    }

    @Override protected List<Property<?>> stateProperties() { return List.of(AGE); }

    @Override
    public boolean isRandomlyTicking(BlockState state) { return state.getValue(AGE) < 7; }

    /** Ages one step, with NeoForge's crop-grow events around it. */
    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.getValue(AGE);
        if (age >= 7) return;
        CropGrowEvent.Pre pre = NeoForge.EVENT_BUS.post(new CropGrowEvent.Pre(level, pos, state));
        if (pre.getResult() == CropGrowEvent.Pre.Result.DO_NOT_GROW) return;
        level.setBlock(pos, state.setValue(AGE, age + 1), 2);
        NeoForge.EVENT_BUS.post(new CropGrowEvent.Post(level, pos, state, level.getBlockState(pos)));
    }
}
