// Stand-in for NeoForge's PlayerWakeUpEvent (this project's host).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.*;

public class PlayerWakeUpEvent extends PlayerEvent {
    final boolean wakeImmediately;
    /**
     * updateLevel is dropped; NeoForge exposes it too.
     */
    public PlayerWakeUpEvent(Player player, boolean wakeImmediately, boolean updateLevel) { super(player); this.wakeImmediately = wakeImmediately; }
    public boolean wakeImmediately() { return wakeImmediately; }
}
