// Stand-in for Re:AuthCore's AuthData (this project's host).
package com.rezero.authcore;

import net.minecraft.world.entity.player.*;

public class AuthData {
    public static boolean hasSin(Player player) { return player.getPersistentData().getBoolean("ReAuthSin"); }
    public static void setSin(Player player, boolean sin) { player.getPersistentData().putBoolean("ReAuthSin", sin); }
}
