// Stand-in for Minecraft's TextureManager (this project's host).
package net.minecraft.client.renderer.texture;

import java.awt.image.*;
import java.util.*;
import net.minecraft.resources.*;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> byPath = new HashMap<>();
    private int registered;

    public ResourceLocation register(String prefix, DynamicTexture texture) {
        // One counter spans all prefixes; Minecraft counts each prefix separately.
        var id = ResourceLocation.withDefaultNamespace("dynamic/" + prefix + "_" + ++registered);
        byPath.put(id, texture);
        return id;
    }

    public BufferedImage image(ResourceLocation id) { return byPath.containsKey(id) ? byPath.get(id).getPixels().image() : null; }
    public void release(ResourceLocation id) { byPath.remove(id); }
}
