// Stand-in for Minecraft's Rarity (this project's host).
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
