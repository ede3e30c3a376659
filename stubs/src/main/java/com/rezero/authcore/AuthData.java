// Stand-in for Re:AuthCore's AuthData, written for this project's host (not Re:AuthCore's code).
package com.rezero.authcore;

import net.minecraft.world.entity.player.Player;

public final class AuthData {
    /** Persistent-data flag of a player who carries a Sin (a witch-cult authority). */
    public static final String SIN = "ReAuthSin";

    private AuthData() {}

    public static boolean hasSin(Player player) { return player.getPersistentData().getBoolean(SIN); }

    public static void setSin(Player player, boolean sin) { player.getPersistentData().putBoolean(SIN, sin); }
}
