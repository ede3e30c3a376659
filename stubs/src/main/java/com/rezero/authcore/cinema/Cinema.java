// Stand-in for Re:AuthCore's Cinema (this project's host).
package com.rezero.authcore.cinema;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.*;
import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;

// Scenes: data/<ns>/cinema/<path>.json; one at a time per viewer.
public class Cinema {
    public record Context(ServerPlayer viewer, JsonObject data) {}
    public interface Handler { void handle(Context ctx); }
    static class Playing {
        JsonObject scene;
        int age;
        Playing(JsonObject scene) { this.scene = scene; }
    }
    static final Map<String, Handler> HANDLERS = new HashMap<>();
    static final Map<UUID, Playing> PLAYING = new HashMap<>();

    public static void on(String event, Handler handler) { HANDLERS.put(event, handler); }
    public static boolean isPlaying(ServerPlayer viewer) { return PLAYING.containsKey(viewer.getUUID()); }
    public static void stop(ServerPlayer viewer) { PLAYING.remove(viewer.getUUID()); }

    public static void play(ServerPlayer viewer, String sceneId, Map<String, ? extends Entity> actors) {
        var id = ResourceLocation.parse(sceneId);
        try (var in = Cinema.class.getResourceAsStream("/data/" + id.getNamespace() + "/cinema/" + id.getPath() + ".json")) {
            var p = new Playing(JsonParser.parseReader(new InputStreamReader(Objects.requireNonNull(in, "Unknown cinema scene " + sceneId), StandardCharsets.UTF_8)).getAsJsonObject());
            PLAYING.put(viewer.getUUID(), p);
            fire(viewer, p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void tick(MinecraftServer server) {
        new HashMap<>(PLAYING).forEach((id, p) -> {
            var viewer = server.getPlayerList().getPlayer(id);
            if (PLAYING.get(id) != p) return;
            if (viewer == null) {
                PLAYING.remove(id);
                return;
            }
            p.age++;
            fire(viewer, p);
            if (p.age >= p.scene.get("length").getAsInt()) PLAYING.remove(id, p);
        });
    }

    static void fire(ServerPlayer viewer, Playing p) {
        for (var el : p.scene.getAsJsonArray("events")) {
            var cue = el.getAsJsonObject();
            var h = HANDLERS.get(cue.get("event").getAsString());
            if (cue.get("at").getAsInt() == p.age && h != null) h.handle(new Context(viewer, cue.has("data") ? cue.getAsJsonObject("data") : new JsonObject()));
        }
    }
}
