// Stand-in for Minecraft's Rarity, written for this project's host (not Mojang's code).
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
