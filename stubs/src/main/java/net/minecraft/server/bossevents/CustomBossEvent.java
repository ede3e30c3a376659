// Stand-in for Minecraft's CustomBossEvent (this project's host).
package net.minecraft.server.bossevents;

// No boss bar is shown to anyone here.
public record CustomBossEvent(net.minecraft.resources.ResourceLocation getTextId, String getName) {
    public void removeAllPlayers() {}
}
