// Stand-in for Minecraft's User (this project's host).
package net.minecraft.client;

public class User {
    public String getName() { return "Dev"; }
}
