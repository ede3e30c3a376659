// Stand-in for Minecraft's ThreadedLevelLightEngine (this project's host).
package net.minecraft.server.level;

import net.minecraft.core.*;

// No light here: the calls change nothing.
public class ThreadedLevelLightEngine {
    public void updateSectionStatus(BlockPos pos, boolean isEmpty) {}
    public void checkBlock(BlockPos pos) {}
}
