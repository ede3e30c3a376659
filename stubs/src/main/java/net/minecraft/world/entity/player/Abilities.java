// Stand-in for Minecraft's Abilities (this project's host).
package net.minecraft.world.entity.player;

import net.minecraft.nbt.*;

public class Abilities {
    public boolean invulnerable, flying, mayfly, instabuild, mayBuild = true;
    // One byte of flags.
    public void addSaveData(CompoundTag tag) { tag.putByte("abilities", (byte) ((invulnerable ? 1 : 0) | (flying ? 2 : 0) | (mayfly ? 4 : 0) | (instabuild ? 8 : 0) | (mayBuild ? 16 : 0))); }
    public void loadSaveData(CompoundTag tag) {
        // Minecraft also saves fly and walk speeds, which this stub has none of.
        int b = tag.contains("abilities") ? tag.getByte("abilities") : 16;
        invulnerable = (b & 1) != 0;
        flying = (b & 2) != 0;
        mayfly = (b & 4) != 0;
        instabuild = (b & 8) != 0;
        mayBuild = (b & 16) != 0;
    }
}
