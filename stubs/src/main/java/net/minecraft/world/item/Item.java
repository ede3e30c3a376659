// Stand-in for Minecraft's Item, written for this project's host (not Mojang's code).
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final Rarity rarity;
    private final boolean fireResistant;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.rarity = properties.rarity;
        this.fireResistant = properties.fireResistant;
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}

    public int getDefaultMaxStackSize() { return maxStackSize; }
    public Rarity getRarity() { return rarity; }
    public boolean isFireResistant() { return fireResistant; }

    @Override public Item asItem() { return this; }

    @Override public String toString() {
        return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;

        public Properties stacksTo(int size) { maxStackSize = size; return this; }
        public Properties rarity(Rarity r) { rarity = r; return this; }
        public Properties fireResistant() { fireResistant = true; return this; }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
