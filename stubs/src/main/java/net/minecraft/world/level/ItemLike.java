// Stand-in for Minecraft's ItemLike, written for this project's host (not Mojang's code).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
