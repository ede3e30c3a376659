// Stand-in for Minecraft's ShaderInstance, written for this project's host (not Mojang's code).
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/**
 * A core shader program: reads {@code shaders/core/<name>.json} through the resource provider, checks its
 * vertex and fragment programs exist, and keeps its uniforms (the GLSL itself is not run here).
 */
public class ShaderInstance implements AutoCloseable {
    private final String name;
    private final Map<String, Uniform> uniforms = new LinkedHashMap<>();
    private static final AbstractUniform DUMMY = new AbstractUniform();

    public ShaderInstance(ResourceProvider provider, ResourceLocation location, VertexFormat format) throws IOException {
        this.name = location.toString();
        ResourceLocation json = ResourceLocation.fromNamespaceAndPath(location.getNamespace(),
                "shaders/core/" + location.getPath() + ".json");
        JsonObject root;
        try (InputStream in = open(provider, json)) {
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Invalid shader definition " + json + ": " + e.getMessage(), e);
        }
        for (String stage : new String[] {"vertex", "fragment"}) {
            ResourceLocation program = ResourceLocation.parse(root.get(stage).getAsString());
            open(provider, ResourceLocation.fromNamespaceAndPath(program.getNamespace(),
                    "shaders/core/" + program.getPath() + (stage.equals("vertex") ? ".vsh" : ".fsh"))).close();
        }
        if (root.has("uniforms")) {
            for (JsonElement e : root.getAsJsonArray("uniforms")) {
                JsonObject u = e.getAsJsonObject();
                Uniform uniform = new Uniform(u.get("name").getAsString(), u.get("count").getAsInt());
                var values = u.getAsJsonArray("values");
                for (int i = 0; i < values.size() && i < uniform.values().length; i++) {
                    uniform.values()[i] = values.get(i).getAsFloat();
                }
                uniforms.put(uniform.getName(), uniform);
            }
        }
    }

    private static InputStream open(ResourceProvider provider, ResourceLocation file) throws IOException {
        var resource = provider.getResource(file);
        if (resource.isEmpty()) throw new FileNotFoundException(file.toString());
        return resource.get().open();
    }

    public String getName() { return name; }

    public Uniform getUniform(String name) { return uniforms.get(name); }

    public AbstractUniform safeGetUniform(String name) {
        Uniform u = uniforms.get(name);
        return u != null ? u : DUMMY;
    }

    @Override public void close() { uniforms.clear(); }
}
