// Stand-in for Minecraft's MobCategory (this project's host).
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, MISC }
