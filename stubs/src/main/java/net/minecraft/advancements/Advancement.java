// Stand-in for Minecraft's Advancement, written for this project's host (not Mojang's code).
package net.minecraft.advancements;

import java.util.Optional;

public record Advancement(Optional<DisplayInfo> display) {
}
