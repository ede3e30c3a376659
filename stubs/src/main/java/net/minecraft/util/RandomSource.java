// Stand-in for Minecraft's RandomSource (this project's host).
package net.minecraft.util;

import java.util.random.*;

// A java.util.Random.
public interface RandomSource extends RandomGenerator {
    static RandomSource create() { return new JavaRandom(); }

    final class JavaRandom extends java.util.Random implements RandomSource {}
}
