// Stand-in for NeoForge's ClientTickEvent (this project's host).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.*;

public abstract class ClientTickEvent extends Event {
    public static class Post extends ClientTickEvent {}
}
