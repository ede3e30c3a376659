// Stand-in for Minecraft's EntityType, written for this project's host (not Mojang's code).
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.Function;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player",
            Builder.<Player>of(null, MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F).noSave());
    public static final EntityType<ItemEntity> ITEM = register("item",
            Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<Zombie> ZOMBIE = register("zombie",
            Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.74F));
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt",
            Builder.<LightningBolt>of(LightningBolt::new, MobCategory.MISC).sized(0.0F, 0.0F).noSave());

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean serialize, summon, fireImmune;

    EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions,
               boolean serialize, boolean summon, boolean fireImmune) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.serialize = serialize;
        this.summon = summon;
        this.fireImmune = fireImmune;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        EntityType<T> type = builder.build(name);
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
        return type;
    }

    public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }

    public static Optional<EntityType<?>> byString(String id) {
        return Optional.ofNullable(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.tryParse(id)));
    }

    public T create(Level level) { return factory == null ? null : factory.create(this, level); }

    /** Creates the entity named by the tag's "id", loads it and hands it to the function. */
    public static Entity loadEntityRecursive(CompoundTag tag, Level level, Function<Entity, Entity> onLoaded) {
        Entity e = byString(tag.getString("id")).map(t -> (Entity) t.create(level)).orElse(null);
        if (e == null) return null;
        e.load(tag);
        return onLoaded.apply(e);
    }

    public EntityDimensions getDimensions() { return dimensions; }
    public MobCategory getCategory() { return category; }
    public boolean canSerialize() { return serialize; }
    public boolean canSummon() { return summon; }
    public boolean fireImmune() { return fireImmune; }

    @Override public String toString() { return String.valueOf(getKey(this)); }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private Float eyeHeight;
        private boolean serialize = true, summon = true, fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> eyeHeight(float eye) { this.eyeHeight = eye; return this; }
        public Builder<T> noSummon() { summon = false; return this; }
        public Builder<T> noSave() { serialize = false; return this; }
        public Builder<T> fireImmune() { fireImmune = true; return this; }
        public Builder<T> clientTrackingRange(int range) { return this; }
        public Builder<T> updateInterval(int interval) { return this; }

        public EntityType<T> build(String id) {
            EntityDimensions d = EntityDimensions.scalable(width, height);
            if (eyeHeight != null) d = d.withEyeHeight(eyeHeight);
            return new EntityType<>(factory, category, d, serialize, summon, fireImmune);
        }
    }
}
