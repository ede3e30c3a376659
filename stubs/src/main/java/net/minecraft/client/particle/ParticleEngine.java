// Stand-in for Minecraft's ParticleEngine, written for this project's host (not Mojang's code).
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * Creates particles through the providers registered per type and ticks them until they die.
 * Sprite sets come from {@code assets/<ns>/particles/<path>.json}. Types without a provider are counted only.
 */
public class ParticleEngine {
    private static final int MAX_PARTICLES = 16384;
    private static final ResourceLocation ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/particles.png");
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Deque<Particle> particles = new ArrayDeque<>();
    /** Stand-in: particles asked for with no provider, by type id. */
    public final Map<String, Integer> unrendered = new HashMap<>();
    /** Stand-in: particles created, by type id. */
    public final Map<String, Integer> created = new HashMap<>();
    private ClientLevel level;

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.create(loadSprites(type)));
    }

    private SpriteSet loadSprites(ParticleType<?> type) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        String file = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) throw new IllegalStateException("Missing particle definition " + file);
            for (JsonElement t : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("textures")) {
                sprites.add(new TextureAtlasSprite(ATLAS, ResourceLocation.parse(t.getAsString())));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        if (sprites.isEmpty()) throw new IllegalStateException("No textures for particle " + id);
        return new SpriteSet() {
            @Override public TextureAtlasSprite get(int age, int lifetime) {
                return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime));
            }
            @Override public TextureAtlasSprite get(RandomSource random) { return sprites.get(random.nextInt(sprites.size())); }
        };
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    @SuppressWarnings("unchecked")
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleType<?> type = options.getType();
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        String key = String.valueOf(id);
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(type);
        if (provider == null || level == null) {
            unrendered.merge(key, 1, Integer::sum);
            return null;
        }
        Particle p = provider.createParticle(options, level, x, y, z, xd, yd, zd);
        if (p != null) {
            if (particles.size() >= MAX_PARTICLES) particles.removeFirst();
            particles.addLast(p);
            created.merge(key, 1, Integer::sum);
        }
        return p;
    }

    public void tick() {
        particles.removeIf(p -> {
            p.tick();
            return !p.isAlive();
        });
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
