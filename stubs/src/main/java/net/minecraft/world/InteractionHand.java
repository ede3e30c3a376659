// Stand-in for Minecraft's InteractionHand, written for this project's host (not Mojang's code).
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
