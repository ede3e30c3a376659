// Stand-in for Minecraft's DamageType (this project's host).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {}
