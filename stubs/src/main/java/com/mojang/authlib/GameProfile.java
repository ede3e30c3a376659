// Stand-in for Minecraft's GameProfile (this project's host).
package com.mojang.authlib;

public record GameProfile(java.util.UUID getId, String getName) {}
