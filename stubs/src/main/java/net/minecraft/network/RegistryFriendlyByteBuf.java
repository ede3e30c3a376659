// Stand-in for Minecraft's RegistryFriendlyByteBuf (this project's host).
package net.minecraft.network;

import io.netty.buffer.*;

// No RegistryAccess, nothing reads it.
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) { super(source); }
}
