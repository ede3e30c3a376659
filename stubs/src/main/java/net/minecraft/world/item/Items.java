// Stand-in for Minecraft's Items (this project's host).
package net.minecraft.world.item;

import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public final class Items {
    /**
     * Only three plain items; in Minecraft dirt is a block item.
     */
    public static final Item AIR = register("air"), DIRT = register("dirt"), DIAMOND = register("diamond");
    private static Item register(String name) {
        Item item = new Item(new Item.Properties());
        BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
        return item;
    }
}
