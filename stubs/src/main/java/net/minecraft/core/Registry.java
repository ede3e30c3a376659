// Stand-in for Minecraft's Registry, written for this project's host (not Mojang's code).
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();
    ResourceLocation getKey(T value);
    T get(ResourceLocation id);
    Optional<ResourceKey<T>> getResourceKey(T value);
    Set<ResourceLocation> keySet();
    Holder<T> wrapAsHolder(T value);
    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    default T get(ResourceKey<T> key) { return get(key.location()); }
    default boolean containsKey(ResourceLocation id) { return get(id) != null; }

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }
}
