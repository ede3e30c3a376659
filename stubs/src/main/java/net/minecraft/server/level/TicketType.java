// Stand-in for Minecraft's TicketType, written for this project's host (not Mojang's code).
package net.minecraft.server.level;

public record TicketType<T>(String name, int timeout) {
    public static final TicketType<Integer> POST_TELEPORT = new TicketType<>("post_teleport", 5);
}
