// Stand-in for Minecraft's TooltipFlag, written for this project's host (not Mojang's code).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;

    boolean isAdvanced();
}
