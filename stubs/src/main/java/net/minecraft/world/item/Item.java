// Stand-in for Minecraft's Item (this project's host).
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;

public class Item implements ItemLike {
    private final int maxStackSize;
    public Item(Properties properties) { maxStackSize = properties.maxStackSize; }
    /**
     * Always passes here, where Minecraft starts eating if the item has food properties.
     */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.getItemInHand(hand)); }
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}
    public int getDefaultMaxStackSize() { return maxStackSize; }
    public Item asItem() { return this; }
    // Rarity and fire resistance are not kept.
    public static class Properties {
        int maxStackSize = 64;
        public Properties stacksTo(int size) { maxStackSize = size; return this; }
        public Properties rarity(Rarity rarity) { return this; }
        public Properties fireResistant() { return this; }
    }
    public interface TooltipContext {}
}
