// Stand-in for Minecraft's ServerLevelData, written for this project's host (not Mojang's code).
package net.minecraft.world.level.storage;

public interface ServerLevelData extends LevelData {
    void setGameTime(long time);
    void setDayTime(long time);
    void setRaining(boolean raining);
    void setRainTime(int time);
    int getRainTime();
    void setThundering(boolean thundering);
    void setThunderTime(int time);
    int getThunderTime();
    void setClearWeatherTime(int time);
    int getClearWeatherTime();
}
