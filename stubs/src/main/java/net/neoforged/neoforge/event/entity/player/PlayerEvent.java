// Stand-in for NeoForge's PlayerEvent (this project's host).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.*;
import net.neoforged.neoforge.event.entity.living.*;

public abstract class PlayerEvent extends LivingEvent {
    protected PlayerEvent(Player player) { super(player); }
    public Player getEntity() { return (Player) super.getEntity(); }

    public static class PlayerLoggedInEvent extends PlayerEvent { public PlayerLoggedInEvent(Player player) { super(player); } }
    public static class PlayerLoggedOutEvent extends PlayerEvent { public PlayerLoggedOutEvent(Player player) { super(player); } }
    /**
     * endConquered is dropped; NeoForge exposes it through isEndConquered.
     */
    public static class PlayerRespawnEvent extends PlayerEvent { public PlayerRespawnEvent(Player player, boolean endConquered) { super(player); } }
    public static class Clone extends PlayerEvent {
        Player original;
        /**
         * wasDeath is dropped; NeoForge exposes it through isWasDeath.
         */
        public Clone(Player fresh, Player original, boolean wasDeath) { super(fresh); this.original = original; }
        public Player getOriginal() { return original; }
    }
}
