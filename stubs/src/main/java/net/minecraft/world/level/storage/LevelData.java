// Stand-in for Minecraft's LevelData, written for this project's host (not Mojang's code).
package net.minecraft.world.level.storage;

import net.minecraft.world.level.GameRules;

public interface LevelData {
    long getGameTime();
    long getDayTime();
    boolean isRaining();
    boolean isThundering();
    GameRules getGameRules();
}
