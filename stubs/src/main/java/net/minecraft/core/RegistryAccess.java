// Stand-in for Minecraft's RegistryAccess (this project's host).
package net.minecraft.core;

import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public class RegistryAccess implements HolderLookup.Provider {
    Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    public RegistryAccess() { BuiltInRegistries.all().forEach(this::add); }
    public void add(Registry<?> registry) { registries.put(registry.key(), registry); }
    public <T> HolderLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) { return this.<T>registryOrThrow(key)::getHolder; }

    /**
     * Missing registry throws NullPointerException here; Minecraft throws IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) { return (Registry<E>) Objects.requireNonNull(registries.get(key), () -> "Missing registry: " + key); }
}
