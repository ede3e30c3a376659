// Stand-in for Minecraft's PartDefinition, written for this project's host (not Mojang's code).
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

/** A part of a mesh: its boxes, its pose and its named children; bakes into a ModelPart. */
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
        children.put(name, child);
        return child;
    }

    public ModelPart bake(int texWidth, int texHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, def) -> baked.put(name, def.bake(texWidth, texHeight)));
        List<ModelPart.Cube> list = cubes.boxes.stream().map(b -> new ModelPart.Cube(b.u(), b.v(), b.x(), b.y(), b.z(),
                b.w(), b.h(), b.d(), b.grow(), texWidth, texHeight)).toList();
        ModelPart part = new ModelPart(list, baked);
        part.loadPose(pose);
        return part;
    }
}
