// Stand-in for Minecraft's CreativeModeTabs, written for this project's host (not Mojang's code).
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = key("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> COMBAT = key("combat");

    /** The tabs and what the host filled them with. */
    public static final Map<ResourceKey<CreativeModeTab>, CreativeModeTab> TABS = new LinkedHashMap<>();

    static {
        TABS.put(BUILDING_BLOCKS, new CreativeModeTab());
        TABS.put(TOOLS_AND_UTILITIES, new CreativeModeTab());
        TABS.put(COMBAT, new CreativeModeTab());
    }

    private CreativeModeTabs() {}

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name));
    }
}
