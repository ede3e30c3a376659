// Stand-in for Minecraft's GameRules (this project's host).
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.nbt.*;

public class GameRules {
    private static final Map<String, Type<?>> TYPES = new LinkedHashMap<>();
    public static final Key<BooleanValue> RULE_KEEPINVENTORY = register("keepInventory", Category.PLAYER, BooleanValue.create(false)),
            RULE_DAYLIGHT = register("doDaylightCycle", Category.UPDATES, BooleanValue.create(true)),
            RULE_WEATHER_CYCLE = register("doWeatherCycle", Category.UPDATES, BooleanValue.create(true)),
            RULE_DOMOBSPAWNING = register("doMobSpawning", Category.SPAWNING, BooleanValue.create(true));
    public static final Key<IntegerValue> RULE_RANDOMTICKING = register("randomTickSpeed", Category.UPDATES, IntegerValue.create(3));
    private final Map<String, Value<?>> rules = new HashMap<>();

    /**
     * Replaces a rule that is already registered under the same name without complaint, while
     * Minecraft throws on a duplicate registration.
     */
    public static <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        TYPES.put(name, type);
        return new Key<>(name);
    }

    public boolean getBoolean(Key<BooleanValue> key) { return ((BooleanValue) getRuleByName(key.getId())).get(); }
    public int getInt(Key<IntegerValue> key) { return ((IntegerValue) getRuleByName(key.getId())).get(); }
    public Value<?> getRuleByName(String name) { return TYPES.containsKey(name) ? rules.computeIfAbsent(name, n -> TYPES.get(n).factory.get()) : null; }
    public CompoundTag createTag() {
        CompoundTag tag = new CompoundTag();
        for (String name : TYPES.keySet()) tag.putString(name, getRuleByName(name).serialize());
        return tag;
    }
    public void loadFromTag(CompoundTag tag) { for (String name : tag.getAllKeys()) if (TYPES.containsKey(name)) getRuleByName(name).deserialize(tag.getString(name)); }

    public enum Category { PLAYER, UPDATES, SPAWNING, CHAT, MISC }
    public record Key<T extends Value<T>>(String getId) {}
    public record Type<T extends Value<T>>(java.util.function.Supplier<T> factory) {}
    public abstract static class Value<T extends Value<T>> {
        private String value;
        Value(Object value) { this.value = "" + value; }
        abstract boolean valid(String text);
        public String serialize() { return value; }
        /**
         * Rejects text that fails valid and keeps the old value, while Minecraft parses any text,
         * so a bad boolean becomes false and a bad integer becomes 0.
         */
        public boolean deserialize(String text) {
            if (!valid(text)) return false;
            value = text;
            return true;
        }
    }

    public static class BooleanValue extends Value<BooleanValue> {
        BooleanValue(boolean value) { super(value); }
        public static Type<BooleanValue> create(boolean def) { return new Type<>(() -> new BooleanValue(def)); }
        public boolean get() { return serialize().equals("true"); }
        boolean valid(String text) { return text.equals("true") || text.equals("false"); }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        IntegerValue(int value) { super(value); }
        public static Type<IntegerValue> create(int def) { return new Type<>(() -> new IntegerValue(def)); }
        public int get() { return Integer.parseInt(serialize()); }
        boolean valid(String text) { try { Integer.parseInt(text); return true; } catch (NumberFormatException e) { return false; } }
    }
}
