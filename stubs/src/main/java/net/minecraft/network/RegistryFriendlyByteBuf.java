// Stand-in for Minecraft's RegistryFriendlyByteBuf, written for this project's host (not Mojang's code).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** Minecraft's also carries a RegistryAccess; nothing in this program reads it, so only the buffer is taken. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) { super(source); }
}
