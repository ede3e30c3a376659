// Stand-in for Minecraft's Pose (this project's host).
package net.minecraft.world.entity;

public enum Pose { STANDING }
