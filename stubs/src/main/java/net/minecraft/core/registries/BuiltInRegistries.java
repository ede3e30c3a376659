// Stand-in for Minecraft's BuiltInRegistries (this project's host).
package net.minecraft.core.registries;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.particles.*;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;

/**
 * Just five registries, none defaulted; Minecraft has many more, several with default entries.
 */
public interface BuiltInRegistries {
    MappedRegistry<Item> ITEM = new MappedRegistry<>(Registries.ITEM);
    MappedRegistry<Block> BLOCK = new MappedRegistry<>(Registries.BLOCK);
    MappedRegistry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>(Registries.ENTITY_TYPE);
    MappedRegistry<SoundEvent> SOUND_EVENT = new MappedRegistry<>(Registries.SOUND_EVENT);
    MappedRegistry<ParticleType<?>> PARTICLE_TYPE = new MappedRegistry<>(Registries.PARTICLE_TYPE);
    static List<MappedRegistry<?>> all() { return List.of(ITEM, BLOCK, ENTITY_TYPE, SOUND_EVENT, PARTICLE_TYPE); }
}
