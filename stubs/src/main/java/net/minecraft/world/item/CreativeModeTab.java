// Stand-in for Minecraft's CreativeModeTab, written for this project's host (not Mojang's code).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

public class CreativeModeTab {
    private final List<ItemStack> items = new ArrayList<>();

    public List<ItemStack> getDisplayItems() { return items; }
}
