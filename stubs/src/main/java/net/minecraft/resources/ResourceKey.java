// Stand-in for Minecraft's ResourceKey (this project's host).
package net.minecraft.resources;

import java.util.*;
import java.util.concurrent.*;
import net.minecraft.core.*;

// Interned, so == works as in Minecraft.
public final class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceLocation registry, location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) { this.registry = registry; this.location = location; }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation location) {
        ResourceLocation r = registryKey == null ? ResourceLocation.withDefaultNamespace("root") : registryKey.location;
        return (ResourceKey<T>) VALUES.computeIfAbsent(r + " / " + location, k -> new ResourceKey<>(r, location));
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) { return create(null, location); }

    public ResourceLocation location() { return location; }
    @Override public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
