// Stand-in for Minecraft's User, written for this project's host (not Mojang's code).
package net.minecraft.client;

import java.util.UUID;

/** The signed-in user (offline: name and UUID only). */
public class User {
    private final String name;
    private final UUID uuid;

    public User(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public String getName() { return name; }
}
