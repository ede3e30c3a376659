// Stand-in for Minecraft's Slot (this project's host).
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.item.*;

public class Slot {
    public final Container container;
    private final int slot;
    public Slot(Container container, int slot) { this.container = container; this.slot = slot; }
    /**
     * Minecraft's Slot also calls setChanged here; this one does not.
     */
    public void set(ItemStack stack) { container.setItem(slot, stack); }
}
