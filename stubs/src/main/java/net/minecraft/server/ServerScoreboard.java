// Stand-in for Minecraft's ServerScoreboard (this project's host).
package net.minecraft.server;

public class ServerScoreboard extends net.minecraft.world.scores.Scoreboard {}
