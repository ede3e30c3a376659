// Stand-in for Minecraft's ByteBufferBuilder (blaze3d), written for this project's host (not Mojang's code).
package com.mojang.blaze3d.vertex;

/** Backing memory for vertex buffers (the stand-in's sinks keep no vertex data, so only the size is held). */
public class ByteBufferBuilder implements AutoCloseable {
    private final int capacity;

    public ByteBufferBuilder(int capacity) { this.capacity = capacity; }

    @Override public void close() {}
}
