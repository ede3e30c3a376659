// Stand-in for Minecraft's AbstractContainerMenu, written for this project's host (not Mojang's code).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private int syncs;

    protected void addSlot(Slot slot) { slots.add(slot); }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    /** The stand-in has no remote client to sync; it counts the requests. */
    public void broadcastChanges() { syncs++; }
    public void sendAllDataToRemote() { syncs++; }
    public int syncCount() { return syncs; }
}
