// Stand-in for Minecraft's LocalPlayer, written for this project's host (not Mojang's code).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** The client's player. In this integrated stand-in it IS the server's player entity for the local user. */
public class LocalPlayer extends ServerPlayer {
    public LocalPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(server, level, profile);
    }
}
