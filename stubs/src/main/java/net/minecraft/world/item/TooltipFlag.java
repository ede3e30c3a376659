// Stand-in for Minecraft's TooltipFlag (this project's host).
package net.minecraft.world.item;

public interface TooltipFlag { boolean isAdvanced(); }
