// Stand-in for Minecraft's MobCategory, written for this project's host (not Mojang's code).
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, AMBIENT, MISC }
