// Stand-in for Minecraft's AbstractContainerMenu (this project's host).
package net.minecraft.world.inventory;

import java.util.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;

// No client to sync here.
public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    protected AbstractContainerMenu(Container container) { for (int i = 0; i < container.getContainerSize(); i++) slots.add(new Slot(container, i)); }
    public void setCarried(ItemStack stack) {}
    public void broadcastChanges() {}
    public void sendAllDataToRemote() {}
}
