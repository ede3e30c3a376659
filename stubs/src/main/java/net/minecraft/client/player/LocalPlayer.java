// Stand-in for Minecraft's LocalPlayer (this project's host).
package net.minecraft.client.player;

import com.mojang.authlib.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;

// Integrated: it IS the server's player.
public class LocalPlayer extends ServerPlayer {
    /**
     * Here this is one shared object, whereas Minecraft's LocalPlayer is a separate client entity.
     */
    public LocalPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) { super(server, level, profile); }
}
