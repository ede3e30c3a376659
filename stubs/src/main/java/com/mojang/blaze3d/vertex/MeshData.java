// Stand-in for Minecraft's MeshData (blaze3d), written for this project's host (not Mojang's code).
package com.mojang.blaze3d.vertex;

import java.util.List;

/** Built vertices: each is {x, y, z, u, v, r, g, b, a}. */
public record MeshData(VertexFormat.Mode mode, VertexFormat format, List<float[]> vertices) implements AutoCloseable {
    @Override public void close() {}
}
