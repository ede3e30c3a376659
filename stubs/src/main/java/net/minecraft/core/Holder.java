// Stand-in for Minecraft's Holder (this project's host).
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;

public interface Holder<T> {
    T value();
    default boolean is(TagKey<T> tag) { return false; }
    default boolean is(ResourceKey<T> key) { return false; }
    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {}
    record Reference<T>(ResourceKey<T> key, T value, Set<TagKey<T>> tags) implements Holder<T> {
        public boolean is(TagKey<T> tag) { return tags.contains(tag); }
        public boolean is(ResourceKey<T> key) { return this.key.equals(key); }
    }
}
