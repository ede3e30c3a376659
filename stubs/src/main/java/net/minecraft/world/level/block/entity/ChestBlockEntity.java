// Stand-in for Minecraft's ChestBlockEntity (this project's host).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.*;

public class ChestBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items = new ItemStack[27];
    public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CHEST, pos, state); clearContent(); }
    public int getContainerSize() { return 27; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; setChanged(); }
    /**
     * Minecraft's chest also saves its custom name and loot table, which are not kept here.
     */
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { tag.put("Items", saveItems(registries)); }
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { loadItems(tag.getList("Items", 10), registries); }
}
