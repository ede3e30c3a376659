// Stand-in for Minecraft's DimensionType, written for this project's host (not Mojang's code).
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight, boolean hasCeiling, boolean hasFixedTime) {
    public static final DimensionType OVERWORLD = new DimensionType(true, false, false);
    public static final DimensionType NETHER = new DimensionType(false, true, true);
    public static final DimensionType END = new DimensionType(false, false, true);
}
