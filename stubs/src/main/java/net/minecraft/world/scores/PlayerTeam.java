// Stand-in for Minecraft's PlayerTeam, written for this project's host (not Mojang's code).
package net.minecraft.world.scores;

public class PlayerTeam {
    private final String name;

    public PlayerTeam(String name) { this.name = name; }

    public String getName() { return name; }
}
