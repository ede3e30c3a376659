// Stand-in for Minecraft's PoseStack (this project's host).
package com.mojang.blaze3d.vertex;

import java.util.*;
import org.joml.*;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>(List.of(new Pose(new Matrix4f())));

    public void translate(float x, float y, float z) { last().pose.translate(x, y, z); }
    public void scale(float x, float y, float z) { last().pose.scale(x, y, z); }
    public void mulPose(Quaternionf q) { last().pose.rotate(q); }
    public void pushPose() { stack.add(new Pose(new Matrix4f(last().pose))); }
    public void popPose() { stack.removeLast(); }
    public Pose last() { return stack.getLast(); }

    /**
     * Holds only the position matrix; Minecraft's Pose also carries a normal matrix.
     */
    public record Pose(Matrix4f pose) {}
}
