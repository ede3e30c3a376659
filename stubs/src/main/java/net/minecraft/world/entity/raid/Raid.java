// Stand-in for Minecraft's Raid, written for this project's host (not Mojang's code).
package net.minecraft.world.entity.raid;

public class Raid {
    private final int id;
    private boolean stopped;

    public Raid(int id) { this.id = id; }

    public int getId() { return id; }
    public void stop() { stopped = true; }
    public boolean isStopped() { return stopped; }
}
