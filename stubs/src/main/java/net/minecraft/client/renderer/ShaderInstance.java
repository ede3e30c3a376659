// Stand-in for Minecraft's ShaderInstance (this project's host).
package net.minecraft.client.renderer;

import com.google.gson.*;
import com.mojang.blaze3d.vertex.*;
import java.io.*;
import net.minecraft.resources.*;
import net.minecraft.server.packs.resources.*;

// Loaded and checked; GLSL is not run here.
public class ShaderInstance {
    public ShaderInstance(ResourceProvider provider, ResourceLocation location, VertexFormat format) throws IOException {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(open(provider, location, ".json"))).getAsJsonObject();
        // Uniforms, samplers and attributes listed in the JSON are not read, unlike Minecraft.
        open(provider, ResourceLocation.parse(json.get("vertex").getAsString()), ".vsh").close();
        open(provider, ResourceLocation.parse(json.get("fragment").getAsString()), ".fsh").close();
    }

    private static InputStream open(ResourceProvider provider, ResourceLocation name, String ext) throws IOException {
        var file = ResourceLocation.fromNamespaceAndPath(name.getNamespace(), "shaders/core/" + name.getPath() + ext);
        return provider.getResource(file).orElseThrow(() -> new FileNotFoundException(file.toString())).open();
    }
}
