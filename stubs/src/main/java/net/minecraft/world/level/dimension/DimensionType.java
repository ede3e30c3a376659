// Stand-in for Minecraft's DimensionType (this project's host).
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight, boolean hasCeiling, boolean hasFixedTime) {
    public static final DimensionType OVERWORLD = new DimensionType(true, false, false), NETHER = new DimensionType(false, true, true), END = new DimensionType(false, false, true);
}
