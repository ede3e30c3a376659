// Stand-in for Minecraft's PlayerTeam (this project's host).
package net.minecraft.world.scores;

public record PlayerTeam(String name) {}
