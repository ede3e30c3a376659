// Stand-in for NeoForge's LevelEvent (this project's host).
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.*;
import net.neoforged.bus.api.*;

public abstract class LevelEvent extends Event {
    Level level;
    protected LevelEvent(Level level) { this.level = level; }
    public Level getLevel() { return level; }

    public static class Save extends LevelEvent { public Save(Level level) { super(level); } }
}
