// Stand-in for Minecraft's CubeListBuilder, written for this project's host (not Mojang's code).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/** Boxes of a part, each with the texture offset current when it was added. */
public class CubeListBuilder {
    record Box(int u, int v, float x, float y, float z, float w, float h, float d, float grow) {}

    final List<Box> boxes = new ArrayList<>();
    private int u, v;

    public static CubeListBuilder create() { return new CubeListBuilder(); }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        return addBox(x, y, z, w, h, d, CubeDeformation.NONE);
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation deformation) {
        boxes.add(new Box(u, v, x, y, z, w, h, d, deformation.grow));
        return this;
    }
}
