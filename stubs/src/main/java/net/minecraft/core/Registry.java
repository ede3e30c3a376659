// Stand-in for Minecraft's Registry (this project's host).
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();
    ResourceLocation getKey(T value);
    T get(ResourceLocation id);
    Set<ResourceLocation> keySet();
    Holder<T> wrapAsHolder(T value);
    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);
    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) { return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key)); }
}
