// Stand-in for Minecraft's ClientboundSoundPacket (this project's host).
package net.minecraft.network.protocol.game;

import net.minecraft.core.*;
import net.minecraft.network.protocol.*;
import net.minecraft.sounds.*;

/**
 * Coordinates exact; Minecraft's truncates to eighths.
 */
public record ClientboundSoundPacket(Holder<SoundEvent> sound, SoundSource source, double x, double y, double z, float volume, float pitch, long seed)
        implements Packet<ClientGamePacketListener> {}
