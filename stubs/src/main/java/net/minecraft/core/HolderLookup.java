// Stand-in for Minecraft's HolderLookup (this project's host).
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface Provider { <T> HolderLookup<T> lookupOrThrow(net.minecraft.resources.ResourceKey<? extends Registry<? extends T>> key); }
}
