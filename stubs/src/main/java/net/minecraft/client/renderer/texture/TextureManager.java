// Stand-in for Minecraft's TextureManager, written for this project's host (not Mojang's code).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Textures by id; classpath PNGs load on first use, a missing one gets the checkerboard "missing" texture. */
public class TextureManager implements AutoCloseable {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();
    private final Map<String, Integer> prefixes = new HashMap<>();
    private AbstractTexture missing;

    public void register(ResourceLocation location, AbstractTexture texture) {
        AbstractTexture old = byPath.put(location, texture);
        if (old != null && old != texture) old.close();
    }

    public ResourceLocation register(String prefix, DynamicTexture texture) {
        int n = prefixes.merge(prefix, 1, Integer::sum);
        ResourceLocation id = ResourceLocation.withDefaultNamespace("dynamic/" + prefix + "_" + n);
        register(id, texture);
        return id;
    }

    public AbstractTexture getTexture(ResourceLocation location) {
        AbstractTexture t = byPath.get(location);
        if (t != null) return t;
        SimpleTexture simple = new SimpleTexture(location);
        try {
            simple.load();
            byPath.put(location, simple);
            return simple;
        } catch (IOException e) {
            return missing();
        }
    }

    private AbstractTexture missing() {
        if (missing == null) {
            NativeImage img = new NativeImage(16, 16, false);
            for (int y = 0; y < 16; y++)
                for (int x = 0; x < 16; x++) img.setPixelRGBA(x, y, (x < 8) ^ (y < 8) ? 0xFFF800F8 : 0xFF000000);
            missing = new DynamicTexture(img);
        }
        return missing;
    }

    public void release(ResourceLocation location) {
        AbstractTexture t = byPath.remove(location);
        if (t != null) t.close();
    }

    @Override public void close() {
        byPath.values().forEach(AbstractTexture::close);
        byPath.clear();
    }
}
