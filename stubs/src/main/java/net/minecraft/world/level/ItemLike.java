// Stand-in for Minecraft's ItemLike (this project's host).
package net.minecraft.world.level;

public interface ItemLike { net.minecraft.world.item.Item asItem(); }
