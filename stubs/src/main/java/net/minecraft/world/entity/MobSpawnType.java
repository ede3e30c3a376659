// Stand-in for Minecraft's MobSpawnType (this project's host).
package net.minecraft.world.entity;

public enum MobSpawnType { NATURAL, EVENT, PATROL, COMMAND }
