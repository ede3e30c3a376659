// Stand-in for Minecraft's CubeListBuilder (this project's host).
package net.minecraft.client.model.geom.builders;

import java.util.*;

public class CubeListBuilder {
    final List<float[]> boxes = new ArrayList<>();

    public static CubeListBuilder create() { return new CubeListBuilder(); }
    /**
     * Ignores the texture offset; Minecraft uses it for the UVs of later boxes.
     */
    public CubeListBuilder texOffs(int u, int v) { return this; }
    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) { return addBox(x, y, z, w, h, d, CubeDeformation.NONE); }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation deformation) {
        float g = deformation.grow;
        boxes.add(new float[] {(x - g) / 16, (y - g) / 16, (z - g) / 16, (x + w + g) / 16, (y + h + g) / 16, (z + d + g) / 16});
        return this;
    }
}
