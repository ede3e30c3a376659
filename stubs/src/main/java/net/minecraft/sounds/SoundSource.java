// Stand-in for Minecraft's SoundSource (this project's host).
package net.minecraft.sounds;

public enum SoundSource { MASTER, HOSTILE, PLAYERS }
