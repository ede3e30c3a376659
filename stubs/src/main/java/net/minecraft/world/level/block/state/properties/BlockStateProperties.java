// Stand-in for Minecraft's BlockStateProperties, written for this project's host (not Mojang's code).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final EnumProperty<Direction> HORIZONTAL_FACING = new EnumProperty<>("facing", Direction.class) {
        @Override public java.util.List<Direction> getPossibleValues() {
            return java.util.List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
        }
    };
    public static final EnumProperty<ChestType> CHEST_TYPE = EnumProperty.create("type", ChestType.class);
    public static final IntegerProperty AGE_7 = IntegerProperty.create("age", 0, 7);
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 1);

    private BlockStateProperties() {}
}
