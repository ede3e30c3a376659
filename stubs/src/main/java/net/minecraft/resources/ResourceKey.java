// Stand-in for Minecraft's ResourceKey, written for this project's host (not Mojang's code).
package net.minecraft.resources;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import net.minecraft.core.Registry;

/** Keys are interned: equal (registry, location) pairs give the same object. */
public final class ResourceKey<T> {
    private static final ResourceLocation ROOT = ResourceLocation.withDefaultNamespace("root");
    private static final ConcurrentMap<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation location) {
        return create(registryKey.location, location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return create(ROOT, location);
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> create(ResourceLocation registry, ResourceLocation location) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(registry + " / " + location, k -> new ResourceKey<>(registry, location));
    }

    public boolean isFor(ResourceKey<? extends Registry<?>> registry) {
        return registryName.equals(registry.location());
    }

    public ResourceLocation location() { return location; }

    public ResourceLocation registry() { return registryName; }

    public ResourceKey<Registry<T>> registryKey() { return createRegistryKey(registryName); }

    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ResourceKey<?> k && registryName.equals(k.registryName) && location.equals(k.location));
    }

    @Override public int hashCode() { return 31 * registryName.hashCode() + location.hashCode(); }
}
