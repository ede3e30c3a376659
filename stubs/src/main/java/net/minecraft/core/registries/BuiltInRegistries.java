// Stand-in for Minecraft's BuiltInRegistries, written for this project's host (not Mojang's code).
package net.minecraft.core.registries;

import java.util.List;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final MappedRegistry<Item> ITEM = new MappedRegistry<>(Registries.ITEM);
    public static final MappedRegistry<Block> BLOCK = new MappedRegistry<>(Registries.BLOCK);
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>(Registries.ENTITY_TYPE);
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = new MappedRegistry<>(Registries.SOUND_EVENT);
    public static final MappedRegistry<ParticleType<?>> PARTICLE_TYPE = new MappedRegistry<>(Registries.PARTICLE_TYPE);

    private BuiltInRegistries() {}

    public static List<Registry<?>> all() {
        return List.of(ITEM, BLOCK, ENTITY_TYPE, SOUND_EVENT, PARTICLE_TYPE);
    }
}
