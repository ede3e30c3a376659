// Stand-in for Minecraft's CompoundContainer, a double chest's two halves (this project's host): the mod only tests for it.
package net.minecraft.world;

public abstract class CompoundContainer implements Container {}
