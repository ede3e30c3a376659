// Stand-in for Minecraft's ParticleEngine (this project's host).
package net.minecraft.client.particle;

import com.google.gson.*;
import java.io.*;
import java.util.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.renderer.texture.*;
import net.minecraft.core.particles.*;
import net.minecraft.resources.*;
import static net.minecraft.core.registries.BuiltInRegistries.PARTICLE_TYPE;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Deque<Particle> particles = new ArrayDeque<>();
    public final Map<String, Integer> created = new HashMap<>();
    private ClientLevel level;

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = PARTICLE_TYPE.getKey(type);
        String file = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        // Reads the particle JSON from the class path at registration; Minecraft loads it during
        // resource reload.
        try (var in = new InputStreamReader(getClass().getClassLoader().getResourceAsStream(file))) {
            JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("textures").forEach(t -> sprites.add(new TextureAtlasSprite(ResourceLocation.parse(t.getAsString()))));
            if (sprites.isEmpty()) throw new IOException("no textures");
        } catch (Exception e) {
            throw new IllegalStateException("No sprites in " + file, e);
        }
        providers.put(type, registration.create((age, lifetime) -> sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime))));
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    @SuppressWarnings("unchecked")
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        var provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        Particle p = provider == null ? null : provider.createParticle(options, level, x, y, z, xd, yd, zd);
        if (p == null) return null;
        // The particle is added straight to the live list with no cap; Minecraft queues new
        // particles until its next tick and limits how many each render type keeps.
        particles.add(p);
        created.merge(PARTICLE_TYPE.getKey(options.getType()).toString(), 1, Integer::sum);
        return p;
    }

    public void tick() { particles.removeIf(p -> { p.tick(); return !p.isAlive(); }); }

    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
