/*
 * Serves as the mod's common entry point, declaring deferred registers for items, sounds,
 * particles and entity types along with the holders for each entry. The constructor attaches those
 * registers to the mod event bus so the entries are created during registration, and only after
 * that do the holders' get() calls resolve. It also hooks up creative-tab filling and network
 * payload registration, registers game rules, the common config and the witch event logic. A
 * damage type key and the witchLove helper build damage sources from the data-driven damage
 * registry.
 */
package com.example.examplemod;

import com.example.examplemod.item.SatellasLoveItem;
import com.example.examplemod.witch.WitchEvent;
import com.example.examplemod.witch.WitchOfEnvyEntity;
import com.mojang.logging.LogUtils;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(ReturnByDeath.MODID)
public class ReturnByDeath {
    /**
     * This namespace prefixes every registry entry, sound id, damage type and network payload id
     * in the mod.
     */
    public static final String MODID = "returnbydeath";
    public static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, MODID);
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, MODID);

    /** The unseen hand entity. */
    public static final DeferredHolder<EntityType<?>, EntityType<UnseenHandEntity>> UNSEEN_HAND =
            ENTITIES.register("unseen_hand", () -> EntityType.Builder.of(UnseenHandEntity::new, MobCategory.MISC)
                    .sized(0.6F, 0.6F).noSummon().fireImmune()
                    .clientTrackingRange(12).updateInterval(1)
                    .build(MODID + ":unseen_hand"));

    /** The Witch of Envy entity. */
    public static final DeferredHolder<EntityType<?>, EntityType<WitchOfEnvyEntity>> WITCH_OF_ENVY =
            ENTITIES.register("witch_of_envy", () -> EntityType.Builder.of(WitchOfEnvyEntity::new, MobCategory.MISC)
                    .sized(0.9F, 2.9F).eyeHeight(2.55F).noSummon().fireImmune()
                    .clientTrackingRange(10).updateInterval(1)
                    .build(MODID + ":witch_of_envy"));

    /**
     * Like the other registers, this one only takes effect once the constructor attaches it to the
     * mod bus.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, MODID);
    /**
     * Passing false to SimpleParticleType keeps this particle subject to the normal client
     * distance limit. ReturnByDeathClient registers its sprite provider.
     */
    public static final DeferredHolder<ParticleType<?>,
            SimpleParticleType> WITCH_SHADOW =
            PARTICLES.register("witch_shadow", () -> new SimpleParticleType(false));

    /**
     * The item is registered unconditionally, but addCreative lists it in a creative tab only when
     * the config allows it.
     */
    public static final DeferredItem<SatellasLoveItem> SATELLAS_LOVE =
            ITEMS.register("satellas_love", () -> new SatellasLoveItem(
                    new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant()));

    /**
     * createVariableRangeEvent makes the audible range scale with playback volume. The id matches
     * the registry name, so the sound definition must use the same name.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> RE_ZERO_DEATH =
            SOUNDS.register("re_zero_death_sound", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath(MODID, "re_zero_death_sound")));

    public static final DeferredHolder<SoundEvent, SoundEvent> AISHITERU =
            SOUNDS.register("aishiteru", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath(MODID, "aishiteru")));
    /** Witch voice line for the fall cutscene. */
    public static final DeferredHolder<SoundEvent, SoundEvent> WITCH_FALL_VOICE =
            SOUNDS.register("witch_fall_voice", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath(MODID, "witch_fall_voice")));
    /** Witch line for the taboo scene. */
    public static final DeferredHolder<SoundEvent, SoundEvent> WITCH_TABOO_SCENE =
            SOUNDS.register("witch_taboo_scene", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath(MODID, "witch_taboo_scene")));
    /** Witch heartbeat sound. */
    public static final DeferredHolder<SoundEvent, SoundEvent> WITCH_HEARTBEAT =
            SOUNDS.register("witch_heartbeat", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath(MODID, "witch_heartbeat")));
    /** Crush sound for the witch fall. */
    public static final DeferredHolder<SoundEvent, SoundEvent> WITCH_FALL_CRUSH =
            SOUNDS.register("witch_fall_crush", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath(MODID, "witch_fall_crush")));
    /** English witch voice line for the fall cutscene. */
    public static final DeferredHolder<SoundEvent, SoundEvent> WITCH_FALL_VOICE_EN =
            SOUNDS.register("witch_fall_voice_en", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath(MODID, "witch_fall_voice_en")));

    /**
     * Only a key is declared here, and the damage type itself must come from data. If the data is
     * absent, witchLove fails at lookup.
     */
    public static final ResourceKey<DamageType> WITCH_LOVE =
            ResourceKey.create(Registries.DAMAGE_TYPE,
                    ResourceLocation.fromNamespaceAndPath(MODID, "witch_love"));

    /**
     * The lookup resolves through the level's registry access, and registryOrThrow and
     * getHolderOrThrow throw if the registry or the witch_love entry is missing.
     */
    public static DamageSource witchLove(Level level) {
        return new DamageSource(level.registryAccess()
                .registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(WITCH_LOVE));
    }

    public ReturnByDeath(IEventBus modEventBus, ModContainer modContainer) {
        // Registering each deferred register on the mod bus binds its holders. Without this,
        // calling get() on any holder declared above would fail.
        ITEMS.register(modEventBus);
        SOUNDS.register(modEventBus);
        PARTICLES.register(modEventBus);
        ENTITIES.register(modEventBus);

        modEventBus.addListener(this::addCreative);
        // The payloads must be registered on the mod bus during setup, before any connection is
        // made.
        modEventBus.addListener(RbdNetwork::register);

        ModGameRules.register();

        // The NeoForge config type is fully qualified because the mod's own ModConfig class, which
        // supplies SPEC, has the same simple name.
        modContainer.registerConfig(net.neoforged.fml.config.ModConfig.Type.COMMON, ModConfig.SPEC);
        WitchEvent.register();

        LOGGER.info("[RBD] Return By Death (NeoForge 1.21.1) initialized.");
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // The config flag is read each time the event fires. When it is false, the item still
        // exists but is left out of Tools & Utilities.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES && ModConfig.SATELLAS_LOVE.get()) {
            event.accept(SATELLAS_LOVE.get());
        }
    }
}
