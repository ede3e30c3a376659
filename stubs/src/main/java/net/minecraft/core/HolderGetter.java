// Stand-in for Minecraft's HolderGetter (this project's host).
package net.minecraft.core;

public interface HolderGetter<T> { java.util.Optional<Holder.Reference<T>> get(net.minecraft.resources.ResourceKey<T> key); }
