// Stand-in for Minecraft's CustomBossEvent, written for this project's host (not Mojang's code).
package net.minecraft.server.bossevents;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class CustomBossEvent {
    private final ResourceLocation id;
    private final String name;
    private final Set<ServerPlayer> players = new HashSet<>();

    public CustomBossEvent(ResourceLocation id, String name) {
        this.id = id;
        this.name = name;
    }

    public ResourceLocation getTextId() { return id; }
    public String getName() { return name; }
    public void addPlayer(ServerPlayer p) { players.add(p); }
    public void removeAllPlayers() { players.clear(); }
    public Set<ServerPlayer> getPlayers() { return players; }
}
