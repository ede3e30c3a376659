// Stand-in for Minecraft's CreativeModeTab (this project's host).
package net.minecraft.world.item;

import java.util.*;

public class CreativeModeTab {
    private final List<ItemStack> items = new ArrayList<>();
    public List<ItemStack> getDisplayItems() { return items; }
}
