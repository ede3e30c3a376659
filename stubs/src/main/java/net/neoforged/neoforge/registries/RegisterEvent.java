// Stand-in for NeoForge's RegisterEvent, written for this project's host (not NeoForge's code).
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted once per registry; listeners add their entries to it. */
public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final MappedRegistry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, MappedRegistry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation id, Supplier<T> value) {
        if (key.equals(registryKey)) ((MappedRegistry<T>) registry).register(id, value.get());
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> getRegistry() { return (Registry<T>) registry; }
}
