// Stand-in for Minecraft's GameRules, written for this project's host (not Mojang's code).
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;

public class GameRules {
    private static final Map<Key<?>, Type<?>> TYPES = new LinkedHashMap<>();

    public static final Key<BooleanValue> RULE_KEEPINVENTORY = register("keepInventory", Category.PLAYER, BooleanValue.create(false));
    public static final Key<BooleanValue> RULE_DAYLIGHT = register("doDaylightCycle", Category.UPDATES, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_WEATHER_CYCLE = register("doWeatherCycle", Category.UPDATES, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_DOMOBSPAWNING = register("doMobSpawning", Category.SPAWNING, BooleanValue.create(true));
    public static final Key<IntegerValue> RULE_RANDOMTICKING = register("randomTickSpeed", Category.UPDATES, IntegerValue.create(3));

    private final Map<Key<?>, Value<?>> rules = new LinkedHashMap<>();

    public static <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        if (TYPES.putIfAbsent(key, type) != null) throw new IllegalStateException("Duplicate game rule registration for " + name);
        return key;
    }

    /** A rule registered after this set was made starts at its default on first use. */
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> TYPES.get(k).createRule());
    }

    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }
    public int getInt(Key<IntegerValue> key) { return getRule(key).get(); }

    /** The key registered under this name, or null. */
    public static Key<?> keyByName(String name) {
        for (Key<?> k : TYPES.keySet()) if (k.getId().equals(name)) return k;
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Value<?> getRuleByName(String name) {
        Key key = keyByName(name);
        return key == null ? null : getRule(key);
    }

    public CompoundTag createTag() {
        CompoundTag tag = new CompoundTag();
        for (Key<?> k : TYPES.keySet()) tag.putString(k.getId(), getRuleByName(k.getId()).serialize());
        return tag;
    }

    public void loadFromTag(CompoundTag tag) {
        for (String name : tag.getAllKeys()) {
            Value<?> v = getRuleByName(name);
            if (v != null) v.deserialize(tag.getString(name));
        }
    }

    public enum Category { PLAYER, UPDATES, SPAWNING, CHAT, MISC }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Category category;

        Key(String id, Category category) {
            this.id = id;
            this.category = category;
        }

        public String getId() { return id; }
        public Category getCategory() { return category; }
        @Override public String toString() { return id; }
    }

    public static final class Type<T extends Value<T>> {
        private final java.util.function.Supplier<T> factory;

        Type(java.util.function.Supplier<T> factory) { this.factory = factory; }

        public T createRule() { return factory.get(); }
    }

    public abstract static class Value<T extends Value<T>> {
        public abstract String serialize();
        /** Sets the value from text; false when the text is not a valid value. */
        public abstract boolean deserialize(String text);
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) { this.value = value; }

        public static Type<BooleanValue> create(boolean def) { return new Type<>(() -> new BooleanValue(def)); }

        public boolean get() { return value; }
        public void set(boolean value, net.minecraft.server.MinecraftServer server) { this.value = value; }
        @Override public String serialize() { return Boolean.toString(value); }

        @Override public boolean deserialize(String text) {
            if (!text.equals("true") && !text.equals("false")) return false;
            value = Boolean.parseBoolean(text);
            return true;
        }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        IntegerValue(int value) { this.value = value; }

        public static Type<IntegerValue> create(int def) { return new Type<>(() -> new IntegerValue(def)); }

        public int get() { return value; }
        public void set(int value, net.minecraft.server.MinecraftServer server) { this.value = value; }
        @Override public String serialize() { return Integer.toString(value); }

        @Override public boolean deserialize(String text) {
            try {
                value = Integer.parseInt(text);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

}
