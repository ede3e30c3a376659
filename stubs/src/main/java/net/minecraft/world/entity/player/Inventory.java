// Stand-in for Minecraft's Inventory (this project's host).
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;

public class Inventory implements Container {
    public final Player player;
    private final ItemStack[] items = new ItemStack[41];
    public int selected;

    public Inventory(Player player) { this.player = player; clearContent(); }
    public int getContainerSize() { return 41; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public ItemStack getSelected() { return items[selected]; }
    public int countItem(Item item) { return Arrays.stream(items).filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum(); }

    /**
     * Merges only into slots 0 to 35 in index order, then fills the first empty one, while
     * Minecraft first tries the selected hotbar slot and the offhand.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            ItemStack s = items[i];
            int moved = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack) && moved > 0) {
                s.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) if (items[i].isEmpty()) {
            items[i] = stack.copy();
            stack.setCount(0);
        }
        return stack.isEmpty();
    }

    public ItemStack removeItem(int slot, int count) {
        ItemStack taken = items[slot].split(count);
        if (items[slot].isEmpty()) items[slot] = ItemStack.EMPTY;
        return taken;
    }

    public void dropAll() {
        for (int i = 0; i < 41; i++) {
            player.drop(items[i], true, false);
            items[i] = ItemStack.EMPTY;
        }
    }

}
