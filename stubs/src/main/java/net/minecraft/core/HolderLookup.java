// Stand-in for Minecraft's HolderLookup, written for this project's host (not Mojang's code).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface Provider {
        <T> HolderLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key);
    }
}
