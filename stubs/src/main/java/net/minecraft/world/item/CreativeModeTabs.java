// Stand-in for Minecraft's CreativeModeTabs (this project's host).
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.resources.*;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = ResourceKey.create(net.minecraft.core.registries.Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace("tools_and_utilities"));
    /**
     * Holds one empty tab, where Minecraft has many in a registry.
     */
    public static final Map<ResourceKey<CreativeModeTab>, CreativeModeTab> TABS = Map.of(TOOLS_AND_UTILITIES, new CreativeModeTab());
}
