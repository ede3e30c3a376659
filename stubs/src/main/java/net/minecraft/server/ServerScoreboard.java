// Stand-in for Minecraft's ServerScoreboard, written for this project's host (not Mojang's code).
package net.minecraft.server;

import net.minecraft.world.scores.Scoreboard;

public class ServerScoreboard extends Scoreboard {
}
