// Stand-in for Minecraft's ItemStack, written for this project's host (not Mojang's code).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { setCount(count - n); }
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }
    public <T> void set(DataComponentType<T> type, T value) { if (this != EMPTY) components.put(type, value); }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, count);
        c.components.putAll(components);
        return c;
    }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack out = copy();
        out.setCount(taken);
        shrink(taken);
        return out;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.literal(String.valueOf(BuiltInRegistries.ITEM.getKey(getItem()))));
        getItem().appendHoverText(this, context, lines, flag);
        return lines;
    }

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", String.valueOf(BuiltInRegistries.ITEM.getKey(getItem())));
        tag.putInt("count", getCount());
        CustomData data = get(DataComponents.CUSTOM_DATA);
        if (data != null) {
            CompoundTag comps = new CompoundTag();
            comps.put("minecraft:custom_data", data.copyTag());
            tag.put("components", comps);
        }
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(tag.getString("id")));
        if (item == null || !tag.contains("count")) return EMPTY;
        ItemStack stack = new ItemStack(item, tag.getInt("count"));
        CompoundTag comps = tag.getCompound("components");
        if (comps.contains("minecraft:custom_data")) {
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(comps.getCompound("minecraft:custom_data")));
        }
        return stack;
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
    @Override public int hashCode() { return Objects.hash(item, count); }
}
