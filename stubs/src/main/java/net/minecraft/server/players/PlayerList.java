// Stand-in for Minecraft's PlayerList (this project's host).
package net.minecraft.server.players;

import com.mojang.authlib.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.player.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.stats.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.storage.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.player.*;

/**
 * Tracks online players and reads and writes one NBT file per player by UUID; stats stay in memory
 * only, unlike Minecraft, which saves them per player.
 */
public class PlayerList {
    MinecraftServer server;
    List<ServerPlayer> players = new ArrayList<>();
    Map<UUID, ServerStatsCounter> stats = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return players; }
    public ServerPlayer getPlayer(UUID id) { return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null); }
    public ServerPlayer getPlayerByName(String name) { return players.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(name)).findFirst().orElse(null); }
    public ServerStatsCounter getStatsFor(GameProfile profile) { return stats.computeIfAbsent(profile.getId(), id -> new ServerStatsCounter()); }
    Path file(ServerPlayer p) { return server.getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(p.getUUID() + ".dat"); }
    public void saveAll() { players.forEach(this::save); }
    public void removeAll() { new ArrayList<>(players).forEach(this::remove); }

    static void toSpawn(ServerPlayer p, ServerLevel level) { var spawn = level.getSharedSpawnPos(); p.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0, 0); }

    public void placeNewPlayer(ServerPlayer player) {
        var level = server.overworld();
        var tag = MinecraftServer.readNbt(file(player));
        if (tag == null) toSpawn(player, level);
        else {
            var dim = ResourceLocation.tryParse(tag.getString("Dimension"));
            if (dim != null) level = Objects.requireNonNullElse(server.getLevel(ResourceKey.create(Registries.DIMENSION, dim)), level);
            player.setLevel(level);
            player.load(tag);
        }
        players.add(player);
        level.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
        player.disconnect();
    }

    public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData, Entity.RemovalReason reason) {
        var level = server.overworld();
        var fresh = old instanceof LocalPlayer ? new LocalPlayer(server, level, old.getGameProfile()) : new ServerPlayer(server, level, old.getGameProfile());
        old.remove(reason);
        fresh.setId(old.getId());
        fresh.connection = old.connection;
        fresh.connection.player = fresh;
        fresh.restoreFrom(old, keepAllPlayerData);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepAllPlayerData));
        // Respawn always goes to the overworld spawn, unlike Minecraft, which first tries the
        // player's bed or anchor in its dimension.
        toSpawn(fresh, level);
        level.addFreshEntity(fresh);
        players.set(players.indexOf(old), fresh);
        if (fresh instanceof LocalPlayer local) Minecraft.getInstance().player = local;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        return fresh;
    }

    public void save(ServerPlayer player) { MinecraftServer.writeNbt(file(player), player.saveWithoutId(new CompoundTag())); }

    public void broadcastSystemMessage(Component message, boolean overlay) { for (var p : players) p.sendSystemMessage(message, overlay); }
}
