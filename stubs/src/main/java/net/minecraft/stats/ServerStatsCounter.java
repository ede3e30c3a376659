// Stand-in for Minecraft's ServerStatsCounter, written for this project's host (not Mojang's code).
package net.minecraft.stats;

public class ServerStatsCounter extends StatsCounter {
    private boolean dirty;

    public void markAllDirty() { dirty = true; }
    public boolean isDirty() { return dirty; }
}
