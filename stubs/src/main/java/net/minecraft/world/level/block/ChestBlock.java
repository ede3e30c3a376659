// Stand-in for Minecraft's ChestBlock (this project's host).
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class ChestBlock extends Block implements EntityBlock {
    public static final Property<Direction> FACING = new Property<>("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final Property<ChestType> TYPE = new Property<>("type", ChestType.values());
    public ChestBlock(Properties properties) { super(properties); }
    /**
     * Minecraft's chest also has a waterlogged property, absent here.
     */
    protected List<Property<?>> stateProperties() { return List.of(FACING, TYPE); }
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
    public static Direction getConnectedDirection(BlockState state) {
        Direction cw = state.getValue(FACING).getClockWise();
        return state.getValue(TYPE) == ChestType.LEFT ? cw : cw.getOpposite();
    }
}
