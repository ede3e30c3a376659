// Stand-in for Minecraft's StatsCounter (this project's host).
package net.minecraft.stats;

import it.unimi.dsi.fastutil.objects.*;
import net.minecraft.world.entity.player.*;

public class StatsCounter {
    protected final Object2IntMap<Stat> stats = new Object2IntOpenHashMap<>();
    /**
     * Unlike Minecraft, increment here does not cap sums at Integer.MAX_VALUE.
     */
    public void increment(Player player, Stat stat, int amount) { stats.put(stat, getValue(stat) + amount); }
    public int getValue(Stat stat) { return stats.getInt(stat); }
}
