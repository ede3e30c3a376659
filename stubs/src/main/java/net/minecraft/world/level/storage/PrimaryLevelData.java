// Stand-in for Minecraft's PrimaryLevelData (this project's host).
package net.minecraft.world.level.storage;

import net.minecraft.nbt.*;
import net.minecraft.world.level.*;

// Values kept in the level.dat tag itself.
public class PrimaryLevelData implements ServerLevelData {
    private final GameRules gameRules = new GameRules();
    private CompoundTag data = new CompoundTag();

    public long getGameTime() { return data.getLong("Time"); }
    public void setGameTime(long time) { data.putLong("Time", time); }
    public long getDayTime() { return data.getLong("DayTime"); }
    public void setDayTime(long time) { data.putLong("DayTime", time); }
    public boolean isRaining() { return data.getBoolean("raining"); }
    public void setRaining(boolean raining) { data.putBoolean("raining", raining); }
    public int getRainTime() { return data.getInt("rainTime"); }
    public void setRainTime(int time) { data.putInt("rainTime", time); }
    public boolean isThundering() { return data.getBoolean("thundering"); }
    public void setThundering(boolean thundering) { data.putBoolean("thundering", thundering); }
    public int getThunderTime() { return data.getInt("thunderTime"); }
    public void setThunderTime(int time) { data.putInt("thunderTime", time); }
    public int getClearWeatherTime() { return data.getInt("clearWeatherTime"); }
    public void setClearWeatherTime(int time) { data.putInt("clearWeatherTime", time); }
    public GameRules getGameRules() { return gameRules; }

    public CompoundTag save() {
        CompoundTag tag = data.copy();
        tag.put("GameRules", gameRules.createTag());
        return tag;
    }

    public void load(CompoundTag tag) {
        data = tag.copy();
        gameRules.loadFromTag(tag.getCompound("GameRules"));
    }
}
