// Stand-in for Minecraft's MappedRegistry (this project's host).
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;

public class MappedRegistry<T> implements Registry<T> {
    ResourceKey<? extends Registry<T>> key;
    Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public Holder.Reference<T> register(ResourceLocation id, T value) {
        var ref = new Holder.Reference<>(ResourceKey.create(key, id), value, new HashSet<>());
        byId.put(id, ref);
        byValue.put(value, ref);
        return ref;
    }

    public void tag(ResourceLocation id, TagKey<T> tag) { byId.get(id).tags().add(tag); }
    public ResourceKey<? extends Registry<T>> key() { return key; }
    public ResourceLocation getKey(T value) { return byValue.containsKey(value) ? byValue.get(value).key().location() : null; }
    /**
     * A missing id gives null for every registry here, whereas Minecraft's item, block and entity
     * type registries give their default entry.
     */
    public T get(ResourceLocation id) { return id == null || !byId.containsKey(id) ? null : byId.get(id).value(); }
    public Set<ResourceLocation> keySet() { return byId.keySet(); }
    public Holder<T> wrapAsHolder(T value) { return byValue.containsKey(value) ? byValue.get(value) : Holder.direct(value); }
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return Optional.ofNullable(byId.get(key.location())); }
    public Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::value).iterator(); }
}
