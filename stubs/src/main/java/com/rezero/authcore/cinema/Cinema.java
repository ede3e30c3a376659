// Stand-in for Re:AuthCore's Cinema (scripted scenes), written for this project's host (not Re:AuthCore's code).
package com.rezero.authcore.cinema;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Plays a scene (data/<ns>/cinema/<path>.json: {"length": T, "events": [{"at": t, "event": id, "data": {...}}]})
 * for one viewer on the server tick, calling each event's handler at its tick.
 */
public final class Cinema {
    public interface Context {
        ServerPlayer viewer();
        JsonObject data();
        Map<String, Entity> actors();
    }

    public interface Handler {
        void handle(Context ctx);
    }

    private record Cue(int at, String event, JsonObject data) {}
    private record Scene(int length, List<Cue> cues) {}

    private static final class Playing {
        final UUID viewer;
        final Scene scene;
        final Map<String, Entity> actors;
        int age;

        Playing(UUID viewer, Scene scene, Map<String, Entity> actors) {
            this.viewer = viewer;
            this.scene = scene;
            this.actors = actors;
        }
    }

    private static final Map<String, Handler> HANDLERS = new HashMap<>();
    private static final Map<UUID, Playing> PLAYING = new HashMap<>();

    private Cinema() {}

    public static void on(String event, Handler handler) { HANDLERS.put(event, handler); }

    /** Starts a scene for the viewer (replacing one already playing); events at tick 0 fire now. */
    public static void play(ServerPlayer viewer, String sceneId, Map<String, ? extends Entity> actors) {
        Playing p = new Playing(viewer.getUUID(), load(sceneId), new HashMap<>(actors));
        PLAYING.put(viewer.getUUID(), p);
        fire(viewer, p);
    }

    public static boolean isPlaying(ServerPlayer viewer) { return PLAYING.containsKey(viewer.getUUID()); }

    public static void stop(ServerPlayer viewer) { PLAYING.remove(viewer.getUUID()); }

    public static void tick(MinecraftServer server) {
        for (Playing p : new ArrayList<>(PLAYING.values())) {
            ServerPlayer viewer = server.getPlayerList().getPlayer(p.viewer);
            if (viewer == null || PLAYING.get(p.viewer) != p) {
                if (viewer == null) PLAYING.remove(p.viewer);
                continue;
            }
            p.age++;
            fire(viewer, p);
            if (p.age >= p.scene.length() && PLAYING.get(p.viewer) == p) PLAYING.remove(p.viewer);
        }
    }

    private static void fire(ServerPlayer viewer, Playing p) {
        for (Cue cue : p.scene.cues()) {
            if (cue.at() != p.age) continue;
            Handler h = HANDLERS.get(cue.event());
            if (h == null) continue;
            h.handle(new Context() {
                @Override public ServerPlayer viewer() { return viewer; }
                @Override public JsonObject data() { return cue.data(); }
                @Override public Map<String, Entity> actors() { return p.actors; }
            });
        }
    }

    private static Scene load(String sceneId) {
        ResourceLocation id = ResourceLocation.tryParse(sceneId);
        String path = id == null ? null : "data/" + id.getNamespace() + "/cinema/" + id.getPath() + ".json";
        InputStream in = path == null ? null : Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
        if (in == null) throw new IllegalArgumentException("Unknown cinema scene: " + sceneId);
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            List<Cue> cues = new ArrayList<>();
            JsonArray events = root.has("events") ? root.getAsJsonArray("events") : new JsonArray();
            for (JsonElement el : events) {
                JsonObject e = el.getAsJsonObject();
                cues.add(new Cue(e.get("at").getAsInt(), e.get("event").getAsString(),
                        e.has("data") ? e.getAsJsonObject("data") : new JsonObject()));
            }
            return new Scene(root.get("length").getAsInt(), cues);
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad cinema scene " + sceneId + ": " + e.getMessage(), e);
        }
    }
}
