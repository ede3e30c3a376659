// Stand-in for Minecraft's Raids, written for this project's host (not Mojang's code).
package net.minecraft.world.entity.raid;

import java.util.HashMap;
import java.util.Map;

public class Raids {
    private final Map<Integer, Raid> raidMap = new HashMap<>();

    public Raid createRaid(int id) {
        Raid raid = new Raid(id);
        raidMap.put(id, raid);
        return raid;
    }

    public Raid get(int id) { return raidMap.get(id); }
}
