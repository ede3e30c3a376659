// Stand-in for Minecraft's Inventory, written for this project's host (not Mojang's code).
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 the hotbar), then 4 armour slots and the offhand. */
public class Inventory implements Container {
    public final Player player;
    private final ItemStack[] items = new ItemStack[41];
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override public int getContainerSize() { return items.length; }
    @Override public ItemStack getItem(int slot) { return items[slot]; }
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public ItemStack getSelected() { return items[selected]; }

    /** Merges into matching stacks, then the first empty main slot; false if it did not all fit. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            ItemStack s = items[i];
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack) && s.getCount() < s.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                items[i] = stack.copy();
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }

    public ItemStack removeItem(int slot, int count) {
        ItemStack taken = items[slot].split(count);
        if (items[slot].isEmpty()) items[slot] = ItemStack.EMPTY;
        return taken;
    }

    public int countItem(Item item) {
        int n = 0;
        for (ItemStack s : items) if (s.is(item)) n += s.getCount();
        return n;
    }

    public void clearContent() { Arrays.fill(items, ItemStack.EMPTY); }

    /** Drops every stack in front of the player (death without keepInventory). */
    public void dropAll() {
        for (int i = 0; i < items.length; i++) {
            if (!items[i].isEmpty()) {
                player.drop(items[i], true, false);
                items[i] = ItemStack.EMPTY;
            }
        }
    }

    public ListTag save(ListTag list, HolderLookup.Provider registries) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].isEmpty()) continue;
            CompoundTag t = items[i].save(registries);
            t.putByte("Slot", (byte) (i < 36 ? i : i == 40 ? -106 : 100 + i - 36));
            list.add(t);
        }
        return list;
    }

    public void load(ListTag list, HolderLookup.Provider registries) {
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            int slot = t.getByte("Slot");
            int index = slot >= 0 && slot < 36 ? slot : slot == -106 ? 40 : slot >= 100 && slot < 104 ? 36 + slot - 100 : -1;
            if (index >= 0) items[index] = ItemStack.parseOptional(registries, t);
        }
    }
}
