// Stand-in for Minecraft's BufferBuilder (blaze3d), written for this project's host (not Mojang's code).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** Collects vertices (position, uv, colour) for one immediate draw. */
public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final List<float[]> vertices = new ArrayList<>();
    private float[] current;

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    @Override public VertexConsumer addVertex(float x, float y, float z) {
        current = new float[] {x, y, z, 0, 0, 1, 1, 1, 1};
        vertices.add(current);
        return this;
    }

    @Override public VertexConsumer setUv(float u, float v) { current[3] = u; current[4] = v; return this; }

    @Override public VertexConsumer setColor(int r, int g, int b, int a) {
        current[5] = r / 255F; current[6] = g / 255F; current[7] = b / 255F; current[8] = a / 255F;
        return this;
    }

    @Override public VertexConsumer setUv1(int u, int v) { return this; }
    @Override public VertexConsumer setUv2(int u, int v) { return this; }
    @Override public VertexConsumer setNormal(float x, float y, float z) { return this; }

    public MeshData buildOrThrow() {
        if (vertices.isEmpty()) throw new IllegalStateException("BufferBuilder was empty");
        return new MeshData(mode, format, List.copyOf(vertices));
    }
}
