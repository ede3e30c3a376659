// Stand-in for Minecraft's GameType (this project's host).
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;
    public int getId() { return ordinal(); }
    public static GameType byId(int id) { return id > 0 && id < 4 ? values()[id] : SURVIVAL; }
}
