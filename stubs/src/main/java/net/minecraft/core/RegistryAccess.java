// Stand-in for Minecraft's RegistryAccess, written for this project's host (not Mojang's code).
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** The built-in registries plus the data-driven ones (damage types) the host loads. */
public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    public RegistryAccess() {
        for (Registry<?> r : BuiltInRegistries.all()) registries.put(r.key(), r);
    }

    public void add(Registry<?> registry) { registries.put(registry.key(), registry); }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<E> r = (Registry<E>) registries.get(key);
        if (r == null) throw new IllegalStateException("Missing registry: " + key);
        return r;
    }

    @Override
    public <T> HolderLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<T> r = registryOrThrow(key);
        return r::getHolder;
    }
}
