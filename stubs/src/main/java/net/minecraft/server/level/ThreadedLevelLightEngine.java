// Stand-in for Minecraft's ThreadedLevelLightEngine, written for this project's host (not Mojang's code).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;

/** No light in the stand-in: the calls are counted and change nothing. */
public class ThreadedLevelLightEngine {
    private int checks;

    public void updateSectionStatus(BlockPos pos, boolean isEmpty) { checks++; }
    public void checkBlock(BlockPos pos) { checks++; }
    public int checkCount() { return checks; }
}
