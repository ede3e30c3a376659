// Stand-in for Minecraft's Util, written for this project's host (not Mojang's code).
package net.minecraft;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class Util {
    public static final UUID NIL_UUID = new UUID(0L, 0L);

    public static long getMillis() { return System.nanoTime() / 1_000_000L; }

    public static long getNanos() { return System.nanoTime(); }

    public static long getEpochMillis() { return System.currentTimeMillis(); }

    /** Caches each result by argument (thread-safe). */
    public static <T, R> Function<T, R> memoize(Function<T, R> function) {
        Map<T, R> cache = new ConcurrentHashMap<>();
        return t -> cache.computeIfAbsent(t, function);
    }
}
