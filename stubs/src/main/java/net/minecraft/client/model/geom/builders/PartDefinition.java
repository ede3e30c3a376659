// Stand-in for Minecraft's PartDefinition (this project's host).
package net.minecraft.client.model.geom.builders;

import java.util.*;
import net.minecraft.client.model.geom.*;

public class PartDefinition {
    private final CubeListBuilder cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(CubeListBuilder cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes, pose);
        // A replaced child loses its own children here; Minecraft carries them over to the new
        // definition.
        children.put(name, child);
        return child;
    }

    public ModelPart bake() {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, def) -> baked.put(name, def.bake()));
        ModelPart part = new ModelPart(cubes.boxes, baked);
        part.x = pose.x(); part.y = pose.y(); part.z = pose.z();
        part.xRot = pose.xRot(); part.yRot = pose.yRot(); part.zRot = pose.zRot();
        return part;
    }
}
