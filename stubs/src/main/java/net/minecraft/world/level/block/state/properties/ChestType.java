// Stand-in for Minecraft's ChestType (this project's host).
package net.minecraft.world.level.block.state.properties;

public enum ChestType { SINGLE, LEFT, RIGHT }
