// Stand-in for Minecraft's EntityModelSet, written for this project's host (not Mojang's code).
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The registered layer definitions; bakeLayer builds a fresh ModelPart tree for a layer. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    /** Stand-in: RegisterLayerDefinitions lands here. */
    public void register(ModelLayerLocation location, LayerDefinition definition) { roots.put(location, definition); }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition def = roots.get(location);
        if (def == null) throw new IllegalArgumentException("No model for layer " + location);
        return def.bakeRoot();
    }
}
