// Stand-in for NeoForge's DeferredHolder (this project's host).
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    ResourceKey<R> key;
    T value;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }
    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registry, ResourceLocation id) { return new DeferredHolder<>(ResourceKey.create(registry, id)); }
    /**
     * Never looks up the registry, unlike NeoForge; value comes only from bind.
     */
    public T get() { return Objects.requireNonNull(value, () -> "Trying to access unbound value: " + key); }
    public ResourceLocation getId() { return key.location(); }
    @SuppressWarnings("unchecked") void bind(Object value) { this.value = (T) value; }
}
