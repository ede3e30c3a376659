// Stand-in for Minecraft's ModelLayerLocation (this project's host).
package net.minecraft.client.model.geom;

import net.minecraft.resources.*;

public record ModelLayerLocation(ResourceLocation model, String layer) {}
