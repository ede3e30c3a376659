// Stand-in for Minecraft's DisplayInfo, written for this project's host (not Mojang's code).
package net.minecraft.advancements;

public class DisplayInfo {
    private final AdvancementType type;

    public DisplayInfo(AdvancementType type) { this.type = type; }

    public AdvancementType getType() { return type; }
}
