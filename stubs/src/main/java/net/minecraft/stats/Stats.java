// Stand-in for Minecraft's Stats (this project's host).
package net.minecraft.stats;

public interface Stats {
    Stat DEATHS = new Stat("minecraft:deaths");
}
