// Stand-in for Minecraft's Container (this project's host).
package net.minecraft.world;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.*;

public interface Container extends Clearable {
    int getContainerSize();
    ItemStack getItem(int slot);
    void setItem(int slot, ItemStack stack);
    default void clearContent() { for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY); }
    default ListTag saveItems(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) {
            CompoundTag t = getItem(i).save(registries);
            t.putByte("Slot", (byte) i);
            list.add(t);
        }
        return list;
    }
    default void loadItems(ListTag list, HolderLookup.Provider registries) {
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            int slot = list.getCompound(i).getByte("Slot") & 255;
            if (slot < getContainerSize()) setItem(slot, ItemStack.parseOptional(registries, list.getCompound(i)));
        }
    }
}
