// Stand-in for Minecraft's DamageType, written for this project's host (not Mojang's code).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
