// Stand-in for Minecraft's TicketType (this project's host).
package net.minecraft.server.level;

public record TicketType<T>(String name) {
    public static final TicketType<Integer> POST_TELEPORT = new TicketType<>("post_teleport");
}
