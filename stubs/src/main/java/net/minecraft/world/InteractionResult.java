// Stand-in for Minecraft's InteractionResult, written for this project's host (not Mojang's code).
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }
