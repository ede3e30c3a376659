// Stand-in for Minecraft's VertexConsumer (this project's host).
package com.mojang.blaze3d.vertex;

import org.joml.*;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);
    /**
     * These setters ignore their arguments here, while Minecraft's consumers store them in the
     * vertex.
     */
    default VertexConsumer setColor(int r, int g, int b, int a) { return this; }
    default VertexConsumer setColor(int argb) { return this; }
    default VertexConsumer setUv(float u, float v) { return this; }
    default VertexConsumer setUv1(int u, int v) { return this; }
    default VertexConsumer setUv2(int u, int v) { return this; }
    default VertexConsumer setOverlay(int packed) { return this; }
    default VertexConsumer setLight(int packed) { return this; }
    default VertexConsumer setNormal(float x, float y, float z) { return this; }
    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) { return addVertex(pose.pose(), x, y, z); }

    default VertexConsumer addVertex(Matrix4f m, float x, float y, float z) {
        Vector3f v = m.transformPosition(x, y, z, new Vector3f());
        return addVertex(v.x, v.y, v.z);
    }
}
