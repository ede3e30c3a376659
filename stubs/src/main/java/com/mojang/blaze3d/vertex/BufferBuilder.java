// Stand-in for Minecraft's BufferBuilder (this project's host).
package com.mojang.blaze3d.vertex;

import java.util.*;

public class BufferBuilder implements VertexConsumer {
    private final List<float[]> vertices = new ArrayList<>();

    @Override public VertexConsumer addVertex(float x, float y, float z) {
        // Drops z, unlike Minecraft's builder, which stores it.
        vertices.add(new float[] {x, y});
        return this;
    }

    public MeshData buildOrThrow() {
        if (vertices.isEmpty()) throw new IllegalStateException("BufferBuilder was empty");
        return new MeshData(vertices);
    }
}
