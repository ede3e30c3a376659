// Stand-in for Minecraft's SimpleTexture, written for this project's host (not Mojang's code).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

/** A PNG texture loaded from {@code assets/<namespace>/<path>} on the classpath. */
public class SimpleTexture extends AbstractTexture {
    protected final ResourceLocation location;

    public SimpleTexture(ResourceLocation location) { this.location = location; }

    public void load() throws IOException {
        String file = "assets/" + location.getNamespace() + "/" + location.getPath();
        try (InputStream in = SimpleTexture.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) throw new FileNotFoundException(location.toString());
            pixels = NativeImage.read(in);
        }
    }
}
