// Stand-in for Minecraft's InteractionResult (this project's host).
package net.minecraft.world;

public enum InteractionResult { SUCCESS, PASS, FAIL }
