// Stand-in for Minecraft's ByteBufferBuilder (this project's host).
package com.mojang.blaze3d.vertex;

public class ByteBufferBuilder {
    public ByteBufferBuilder(int capacity) {}
}
