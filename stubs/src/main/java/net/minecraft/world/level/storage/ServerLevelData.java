// Stand-in for Minecraft's ServerLevelData (this project's host).
package net.minecraft.world.level.storage;

public interface ServerLevelData {
    long getGameTime();
    void setGameTime(long time);
    long getDayTime();
    void setDayTime(long time);
    boolean isRaining();
    void setRaining(boolean raining);
    int getRainTime();
    void setRainTime(int time);
    boolean isThundering();
    void setThundering(boolean thundering);
    int getThunderTime();
    void setThunderTime(int time);
    int getClearWeatherTime();
    void setClearWeatherTime(int time);
    net.minecraft.world.level.GameRules getGameRules();
}
