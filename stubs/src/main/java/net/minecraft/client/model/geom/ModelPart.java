// Stand-in for Minecraft's ModelPart, written for this project's host (not Mojang's code).
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Vector3f;

/** A posed part of a model: boxes in 1/16 block units plus named child parts. */
public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public float xScale = 1, yScale = 1, zScale = 1;
    public boolean visible = true, skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public void loadPose(PartPose pose) {
        x = pose.x; y = pose.y; z = pose.z;
        xRot = pose.xRot; yRot = pose.yRot; zRot = pose.zRot;
        xScale = yScale = zScale = 1;
    }

    public void render(PoseStack pose, VertexConsumer buffer, int light, int overlay, int color) {
        if (!visible || (cubes.isEmpty() && children.isEmpty())) return;
        pose.pushPose();
        translateAndRotate(pose);
        if (!skipDraw) {
            for (Cube cube : cubes) cube.compile(pose.last(), buffer, light, overlay, color);
        }
        for (ModelPart child : children.values()) child.render(pose, buffer, light, overlay, color);
        pose.popPose();
    }

    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16F, y / 16F, z / 16F);
        if (xRot != 0 || yRot != 0 || zRot != 0) {
            pose.mulPose(new org.joml.Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
        if (xScale != 1 || yScale != 1 || zScale != 1) pose.scale(xScale, yScale, zScale);
    }

    /** A box from (minX,minY,minZ) to (maxX,maxY,maxZ) with its texture offset, emitted as six quads. */
    public static final class Cube {
        private static final int[][] FACES = { // corner indices (bit 0 = x, bit 1 = y, bit 2 = z), normal
            {0, 4, 5, 1, 0, -1, 0}, {2, 3, 7, 6, 0, 1, 0}, {0, 1, 3, 2, 0, 0, -1},
            {5, 4, 6, 7, 0, 0, 1}, {4, 0, 2, 6, -1, 0, 0}, {1, 5, 7, 3, 1, 0, 0}};
        public final float minX, minY, minZ, maxX, maxY, maxZ;
        private final float u0, v0, u1, v1;

        public Cube(int texU, int texV, float x, float y, float z, float w, float h, float d, float grow,
                    float texWidth, float texHeight) {
            minX = (x - grow) / 16F; minY = (y - grow) / 16F; minZ = (z - grow) / 16F;
            maxX = (x + w + grow) / 16F; maxY = (y + h + grow) / 16F; maxZ = (z + d + grow) / 16F;
            u0 = texU / texWidth; v0 = texV / texHeight;
            u1 = (texU + 2 * (d + w)) / texWidth; v1 = (texV + d + h) / texHeight;
        }

        void compile(PoseStack.Pose pose, VertexConsumer out, int light, int overlay, int color) {
            float[][] uv = {{u0, v0}, {u1, v0}, {u1, v1}, {u0, v1}};
            for (int[] f : FACES) {
                Vector3f n = pose.normal().transform(f[4], f[5], f[6], new Vector3f());
                for (int i = 0; i < 4; i++) {
                    int c = f[i];
                    Vector3f p = pose.pose().transformPosition((c & 1) == 0 ? minX : maxX,
                            (c & 2) == 0 ? minY : maxY, (c & 4) == 0 ? minZ : maxZ, new Vector3f());
                    out.addVertex(p.x, p.y, p.z, color, uv[i][0], uv[i][1], overlay, light, n.x, n.y, n.z);
                }
            }
        }
    }
}
