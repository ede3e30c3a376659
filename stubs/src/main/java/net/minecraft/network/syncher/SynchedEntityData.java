// Stand-in for Minecraft's SynchedEntityData (this project's host).
package net.minecraft.network.syncher;

import java.util.*;
import java.util.concurrent.atomic.*;
import net.minecraft.world.entity.*;

public class SynchedEntityData {
    static final AtomicInteger NEXT_ID = new AtomicInteger();
    Entity entity;
    Map<Integer, Object> values;

    SynchedEntityData(Entity entity, Map<Integer, Object> values) { this.entity = entity; this.values = values; }
    // One counter keeps ids distinct everywhere.
    public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) { return new EntityDataAccessor<>(NEXT_ID.getAndIncrement()); }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) { return (T) values.get(key.id()); }

    /**
     * Setting an accessor never defined adds it here, where Minecraft fails on the lookup.
     */
    public <T> void set(EntityDataAccessor<T> key, T value) {
        if (!Objects.equals(get(key), value)) {
            values.put(key.id(), value);
            entity.onSyncedDataUpdated(key);
        }
    }

    public record Builder(Entity entity, Map<Integer, Object> values) {
        public Builder(Entity entity) { this(entity, new HashMap<>()); }
        public <T> Builder define(EntityDataAccessor<T> key, T value) { values.put(key.id(), value); return this; }
        public SynchedEntityData build() { return new SynchedEntityData(entity, values); }
    }
}
