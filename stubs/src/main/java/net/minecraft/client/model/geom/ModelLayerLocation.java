// Stand-in for Minecraft's ModelLayerLocation, written for this project's host (not Mojang's code).
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
    @Override public String toString() { return model + "#" + layer; }
}
