// Stand-in for Minecraft's DataFixTypes, written for this project's host (not Mojang's code).
package net.minecraft.util.datafix;

public enum DataFixTypes { LEVEL, PLAYER, SAVED_DATA_COMMAND_STORAGE, SAVED_DATA_MAP_DATA, SAVED_DATA_RAIDS }
