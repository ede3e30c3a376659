// Stand-in for Re:AuthCore's DivineData, written for this project's host (not Re:AuthCore's code).
package com.rezero.authcore.divine;

import net.minecraft.world.entity.player.Player;

public final class DivineData {
    /** Persistent-data flag of a player blessed by the divine protections. */
    public static final String BLESSED = "ReAuthDivineBlessed";

    private DivineData() {}

    public static boolean isBlessed(Player player) { return player.getPersistentData().getBoolean(BLESSED); }

    public static void setBlessed(Player player, boolean blessed) { player.getPersistentData().putBoolean(BLESSED, blessed); }
}
