// Stand-in for NeoForge's RegisterEvent (this project's host).
package net.neoforged.neoforge.registries;

import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.event.*;

public class RegisterEvent extends Event implements IModBusEvent {
    ResourceKey<? extends Registry<?>> registryKey;
    MappedRegistry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, MappedRegistry<?> registry) { this.registryKey = registryKey; this.registry = registry; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation id, Supplier<T> value) { if (key.equals(registryKey)) ((MappedRegistry<T>) registry).register(id, value.get()); }
}
