// Stand-in for Minecraft's EntityType (this project's host).
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;

public class EntityType<T extends Entity> {
    /**
     * Unlike Minecraft, this player type lacks noSummon, so canSummon gives true.
     */
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>of(null, MobCategory.MISC).eyeHeight(1.62F).noSave());
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.74F));
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", Builder.<LightningBolt>of(LightningBolt::new, MobCategory.MISC).sized(0, 0).noSave());
    EntityFactory<T> factory;
    MobCategory category;
    float width = 0.6F, height = 1.8F, eyeHeight = -1;
    boolean serialize = true, summon = true;

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> type) {
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
        return type;
    }

    public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }
    public static Optional<EntityType<?>> byString(String id) { return Optional.ofNullable(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.tryParse(id))); }
    public static Entity loadEntityRecursive(CompoundTag tag, Level level, java.util.function.Function<Entity, Entity> onLoaded) {
        // Passengers in the tag are not loaded, unlike Minecraft, which loads them recursively.
        Entity e = byString(tag.getString("id")).map(t -> (Entity) t.create(level)).orElse(null);
        if (e != null) e.load(tag);
        return e == null ? null : onLoaded.apply(e);
    }
    public T create(Level level) { return factory == null ? null : factory.create(this, level); }
    public EntityDimensions getDimensions() { return new EntityDimensions(width, height, eyeHeight < 0 ? height * 0.85F : eyeHeight); }
    public MobCategory getCategory() { return category; }
    public boolean canSerialize() { return serialize; }
    public boolean canSummon() { return summon; }

    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    // The builder is the type.
    public static class Builder<T extends Entity> extends EntityType<T> {
        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> sized(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> eyeHeight(float eyeHeight) { this.eyeHeight = eyeHeight; return this; }
        public Builder<T> noSummon() { summon = false; return this; }
        public Builder<T> noSave() { serialize = false; return this; }
        /**
         * fireImmune, clientTrackingRange and updateInterval ignore their input here; in Minecraft
         * fireImmune makes the type's entities immune to fire.
         */
        public Builder<T> fireImmune() { return this; }
        public Builder<T> clientTrackingRange(int range) { return this; }
        public Builder<T> updateInterval(int interval) { return this; }
        public EntityType<T> build(String id) { return this; }
    }
}
