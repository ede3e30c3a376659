// Stand-in for Minecraft's CropBlock (this project's host).
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.util.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.level.block.*;

public class CropBlock extends Block {
    public static final Property<Integer> AGE = new Property<>("age", 0, 1, 2, 3, 4, 5, 6, 7);
    public CropBlock(Properties properties) { super(properties.randomTicks()); }
    protected List<Property<?>> stateProperties() { return List.of(AGE); }
    public int getAge(BlockState state) { return state.getValue(AGE); }
    public boolean isRandomlyTicking(BlockState state) { return state.getValue(AGE) < 7; }
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.getValue(AGE);
        if (age >= 7 || NeoForge.EVENT_BUS.post(new CropGrowEvent.Pre(level, pos, state)).getResult() == CropGrowEvent.Pre.Result.DO_NOT_GROW) return;
        // Grows one stage on every random tick the event allows, with no light check or growth
        // chance as in Minecraft.
        level.setBlock(pos, state.setValue(AGE, age + 1), 2);
        NeoForge.EVENT_BUS.post(new CropGrowEvent.Post(level, pos, state, level.getBlockState(pos)));
    }
}
