// Stand-in for Minecraft's Raids (this project's host).
package net.minecraft.world.entity.raid;

import java.util.*;

// The mod stops raids in raidMap by reflection.
public class Raids {
    private final Map<Integer, Object> raidMap = new HashMap<>();
}
