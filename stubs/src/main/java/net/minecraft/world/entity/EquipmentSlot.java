// Stand-in for Minecraft's EquipmentSlot (this project's host).
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD }
