// Stand-in for NeoForge's DeferredRegister (this project's host).
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.neoforged.bus.api.*;

public class DeferredRegister<T> {
    ResourceKey<? extends Registry<T>> registryKey;
    String namespace;
    Map<DeferredHolder<T, ?>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) { this.registryKey = registryKey; this.namespace = namespace; }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) { return new DeferredRegister<>(registryKey, namespace); }
    public static Items createItems(String namespace) { return new Items(namespace); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        var id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        DeferredHolder<T, I> holder = this instanceof Items ? new DeferredItem(id) : DeferredHolder.create(registryKey, id);
        // A repeated name replaces the earlier entry here; NeoForge's register throws for a
        // duplicate name.
        entries.put(holder, supplier);
        return holder;
    }

    /**
     * Each call adds another listener; NeoForge allows a register on only one event bus.
     */
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> {
            if (event.getRegistryKey().equals(registryKey)) entries.forEach((holder, supplier) -> {
                T value = supplier.get();
                event.register(registryKey, holder.getId(), () -> value);
                holder.bind(value);
            });
        });
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) { super(Registries.ITEM, namespace); }
        @SuppressWarnings("unchecked")
        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> supplier) { return (DeferredItem<I>) super.register(name, supplier); }
    }
}
