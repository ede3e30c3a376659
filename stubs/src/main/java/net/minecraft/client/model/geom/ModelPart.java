// Stand-in for Minecraft's ModelPart (this project's host).
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import org.joml.*;

public class ModelPart {
    // Corners of the six faces: bit 0 = max x, 1 = max y, 2 = max z.
    private static final int[] FACES = {0, 4, 5, 1, 2, 3, 7, 6, 0, 1, 3, 2, 5, 4, 6, 7, 4, 0, 2, 6, 1, 5, 7, 3};
    public float x, y, z, xRot, yRot, zRot, zScale = 1;
    public boolean visible = true;
    private final List<float[]> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<float[]> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) { return Objects.requireNonNull(children.get(name), name); }

    public void render(PoseStack pose, VertexConsumer out, int light, int overlay, int color) {
        if (!visible) return;
        pose.pushPose();
        pose.translate(x / 16, y / 16, z / 16);
        pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        pose.scale(1, 1, zScale);
        // Emits only corner positions, four per face, with no UV, normal, colour or light, which
        // Minecraft's ModelPart sends for each vertex.
        for (float[] b : cubes) for (int c : FACES) out.addVertex(pose.last(), b[c % 2 * 3], b[1 + c / 2 % 2 * 3], b[2 + c / 4 * 3]);
        for (ModelPart child : children.values()) child.render(pose, out, light, overlay, color);
        pose.popPose();
    }
}
