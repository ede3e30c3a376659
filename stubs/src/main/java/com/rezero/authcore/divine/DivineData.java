// Stand-in for Re:AuthCore's DivineData (this project's host).
package com.rezero.authcore.divine;

import net.minecraft.world.entity.player.*;

public class DivineData {
    public static boolean isBlessed(Player player) { return player.getPersistentData().getBoolean("ReAuthDivineBlessed"); }
    public static void setBlessed(Player player, boolean blessed) { player.getPersistentData().putBoolean("ReAuthDivineBlessed", blessed); }
}
