// Stand-in for Minecraft's Registries (this project's host).
package net.minecraft.core.registries;

import net.minecraft.core.*;
import net.minecraft.core.particles.*;
import net.minecraft.resources.*;
import net.minecraft.sounds.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.*;

public interface Registries {
    ResourceKey<Registry<Item>> ITEM = key("item");
    ResourceKey<Registry<Block>> BLOCK = key("block");
    ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = key("entity_type");
    ResourceKey<Registry<SoundEvent>> SOUND_EVENT = key("sound_event");
    ResourceKey<Registry<ParticleType<?>>> PARTICLE_TYPE = key("particle_type");
    ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TAB = key("creative_mode_tab");
    ResourceKey<Registry<DamageType>> DAMAGE_TYPE = key("damage_type");
    ResourceKey<Registry<Biome>> BIOME = key("worldgen/biome");
    ResourceKey<Registry<Level>> DIMENSION = key("dimension");
    private static <T> ResourceKey<Registry<T>> key(String name) { return ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(name)); }
}
