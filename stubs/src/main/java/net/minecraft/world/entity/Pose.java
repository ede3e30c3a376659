// Stand-in for Minecraft's Pose, written for this project's host (not Mojang's code).
package net.minecraft.world.entity;

public enum Pose { STANDING, SLEEPING, DYING }
