// Stand-in for Minecraft's Util (this project's host).
package net.minecraft;

import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;

public class Util {
    // Caches each result by argument (thread-safe).
    public static <T, R> Function<T, R> memoize(Function<T, R> function) {
        Map<T, R> cache = new ConcurrentHashMap<>();
        return t -> cache.computeIfAbsent(t, function);
    }
}
