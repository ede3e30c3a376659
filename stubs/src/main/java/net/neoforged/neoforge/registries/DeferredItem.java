// Stand-in for NeoForge's DeferredItem (this project's host).
package net.neoforged.neoforge.registries;

import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> implements ItemLike {
    protected DeferredItem(ResourceLocation id) { super(ResourceKey.create(Registries.ITEM, id)); }
    public Item asItem() { return get(); }
}
