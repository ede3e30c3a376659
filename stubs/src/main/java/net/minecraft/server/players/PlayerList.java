// Stand-in for Minecraft's PlayerList, written for this project's host (not Mojang's code).
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Online players; their files are playerdata/<uuid>.dat, read on login and written on logout and save. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerStatsCounter> stats = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public ServerStatsCounter getStatsFor(GameProfile profile) {
        return stats.computeIfAbsent(profile.getId(), id -> new ServerStatsCounter());
    }

    private Path file(UUID id) { return server.getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(id + ".dat"); }

    /** Logs a player in: their saved file (if any) is loaded, they join their level, PlayerLoggedInEvent is posted. */
    public void placeNewPlayer(ServerPlayer player) {
        Path file = file(player.getUUID());
        ServerLevel level = server.overworld();
        if (Files.exists(file)) {
            try {
                CompoundTag tag = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
                ServerLevel saved = server.getLevel(ServerPlayer.savedDimension(tag));
                if (saved != null) level = saved;
                player.setLevel(level);
                player.load(tag);
            } catch (IOException e) {
                MinecraftServer.LOGGER.warn("Could not read player data of {}", player.getGameProfile().getName(), e);
            }
        } else {
            var spawn = level.getSharedSpawnPos();
            player.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0, 0);
        }
        players.add(player);
        level.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Logs a player out: PlayerLoggedOutEvent, their file saved, their entity gone. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
        player.disconnect();
    }

    public void removeAll() {
        for (ServerPlayer p : new ArrayList<>(players)) remove(p);
    }

    /** A new player entity for the same profile, at the world spawn, after the Clone and Respawn events. */
    public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData, Entity.RemovalReason reason) {
        ServerLevel level = server.overworld();
        ServerPlayer fresh;
        try {
            fresh = old.getClass().getConstructor(MinecraftServer.class, ServerLevel.class, GameProfile.class)
                    .newInstance(server, level, old.getGameProfile());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot respawn " + old, e);
        }
        old.remove(reason);
        fresh.setId(old.getId());
        fresh.connection = old.connection;
        fresh.connection.player = fresh;
        fresh.restoreFrom(old, keepAllPlayerData);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepAllPlayerData));
        var spawn = level.getSharedSpawnPos();
        fresh.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0, 0);
        level.addFreshEntity(fresh);
        players.set(players.indexOf(old), fresh);
        if (fresh instanceof LocalPlayer local) Minecraft.getInstance().player = local;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        return fresh;
    }

    public void save(ServerPlayer player) {
        try {
            Path file = file(player.getUUID());
            Files.createDirectories(file.getParent());
            NbtIo.writeCompressed(player.saveWithoutId(new CompoundTag()), file);
        } catch (IOException e) {
            MinecraftServer.LOGGER.warn("Could not save player data of {}", player.getGameProfile().getName(), e);
        }
    }

    public void saveAll() { players.forEach(this::save); }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        System.out.println("[server] " + message.getString().replaceAll("§.", ""));
        for (ServerPlayer p : players) p.sendSystemMessage(message, overlay);
    }
}
