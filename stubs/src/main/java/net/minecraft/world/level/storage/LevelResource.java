// Stand-in for Minecraft's LevelResource, written for this project's host (not Mojang's code).
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
    public static final LevelResource PLAYER_DATA_DIR = new LevelResource("playerdata");
    public static final LevelResource LEVEL_DATA_FILE = new LevelResource("level.dat");

    public String getId() { return id; }
}
