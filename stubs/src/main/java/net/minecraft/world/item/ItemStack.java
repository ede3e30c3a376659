// Stand-in for Minecraft's ItemStack (this project's host).
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.level.*;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { setCount(count - n); }
    /**
     * Reads the item's default size and ignores any max-stack-size component on the stack, unlike
     * Minecraft, which reads it.
     */
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
    /**
     * Sees only components set on this stack, so an item's default components give null here,
     * unlike Minecraft, whose stacks fall back to the item's prototype components.
     */
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }
    public <T> void set(DataComponentType<T> type, T value) { if (this != EMPTY) components.put(type, value); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.getItem() == b.getItem() && a.components.equals(b.components); }
    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, count);
        c.components.putAll(components);
        return c;
    }
    public ItemStack split(int n) {
        ItemStack out = copy();
        out.setCount(Math.min(n, getCount()));
        shrink(out.getCount());
        return out;
    }

    // Saves only custom_data.
    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", "" + BuiltInRegistries.ITEM.getKey(getItem()));
        tag.putInt("count", getCount());
        if (get(DataComponents.CUSTOM_DATA) != null) tag.put("custom_data", get(DataComponents.CUSTOM_DATA).copyTag());
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(tag.getString("id")));
        ItemStack stack = item == null || !tag.contains("count") ? EMPTY : new ItemStack(item, tag.getInt("count"));
        if (tag.contains("custom_data")) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag.getCompound("custom_data")));
        return stack;
    }
}
