// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent (this project's host).
package net.neoforged.neoforge.event;

import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.event.*;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
    ResourceKey<CreativeModeTab> tabKey;
    CreativeModeTab tab;
    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, CreativeModeTab tab) { this.tabKey = tabKey; this.tab = tab; }
    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }
    /**
     * Only the display list grows here; NeoForge also adds to the tab's search entries.
     */
    public void accept(ItemStack stack) { tab.getDisplayItems().add(stack); }
    public void accept(ItemLike item) { accept(new ItemStack(item)); }
}
