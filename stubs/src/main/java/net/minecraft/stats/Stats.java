// Stand-in for Minecraft's Stats, written for this project's host (not Mojang's code).
package net.minecraft.stats;

public final class Stats {
    public static final Stat DEATHS = new Stat("minecraft:deaths");
    public static final Stat JUMP = new Stat("minecraft:jump");

    private Stats() {}
}
