// Stand-in for Minecraft's ServerStatsCounter (this project's host).
package net.minecraft.stats;

// No stats are sent to clients here.
public class ServerStatsCounter extends StatsCounter {
    public void markAllDirty() {}
}
