// Stand-in for Minecraft's ChestType, written for this project's host (not Mojang's code).
package net.minecraft.world.level.block.state.properties;

public enum ChestType { SINGLE, LEFT, RIGHT }
