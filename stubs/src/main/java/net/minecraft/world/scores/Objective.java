// Stand-in for Minecraft's Objective, written for this project's host (not Mojang's code).
package net.minecraft.world.scores;

public class Objective {
    private final String name;

    public Objective(String name) { this.name = name; }

    public String getName() { return name; }
}
