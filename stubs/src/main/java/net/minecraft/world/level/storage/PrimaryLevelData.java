// Stand-in for Minecraft's PrimaryLevelData, written for this project's host (not Mojang's code).
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.GameRules;

/** Time, weather and game rules of the world, kept in level.dat. */
public class PrimaryLevelData implements ServerLevelData {
    private final GameRules gameRules = new GameRules();
    private long gameTime, dayTime;
    private boolean raining, thundering;
    private int rainTime, thunderTime, clearWeatherTime;

    @Override public long getGameTime() { return gameTime; }
    @Override public void setGameTime(long time) { gameTime = time; }
    @Override public long getDayTime() { return dayTime; }
    @Override public void setDayTime(long time) { dayTime = time; }
    @Override public boolean isRaining() { return raining; }
    @Override public void setRaining(boolean raining) { this.raining = raining; }
    @Override public int getRainTime() { return rainTime; }
    @Override public void setRainTime(int time) { rainTime = time; }
    @Override public boolean isThundering() { return thundering; }
    @Override public void setThundering(boolean thundering) { this.thundering = thundering; }
    @Override public int getThunderTime() { return thunderTime; }
    @Override public void setThunderTime(int time) { thunderTime = time; }
    @Override public int getClearWeatherTime() { return clearWeatherTime; }
    @Override public void setClearWeatherTime(int time) { clearWeatherTime = time; }
    @Override public GameRules getGameRules() { return gameRules; }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putLong("Time", gameTime);
        tag.putLong("DayTime", dayTime);
        tag.putBoolean("raining", raining);
        tag.putBoolean("thundering", thundering);
        tag.putInt("rainTime", rainTime);
        tag.putInt("thunderTime", thunderTime);
        tag.putInt("clearWeatherTime", clearWeatherTime);
        tag.put("GameRules", gameRules.createTag());
        return tag;
    }

    public void load(CompoundTag tag) {
        gameTime = tag.getLong("Time");
        dayTime = tag.getLong("DayTime");
        raining = tag.getBoolean("raining");
        thundering = tag.getBoolean("thundering");
        rainTime = tag.getInt("rainTime");
        thunderTime = tag.getInt("thunderTime");
        clearWeatherTime = tag.getInt("clearWeatherTime");
        gameRules.loadFromTag(tag.getCompound("GameRules"));
    }
}
