// Stand-in for Minecraft's LevelResource (this project's host).
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource("."), PLAYER_DATA_DIR = new LevelResource("playerdata"), LEVEL_DATA_FILE = new LevelResource("level.dat");
}
