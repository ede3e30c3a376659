package com.example.examplemod;

import host.Host;

import java.nio.file.Files;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

/** The stand-in host, started once per test JVM (one JVM per test class) on a temporary world. */
final class Game {
    private static Host host;

    private Game() {}

    /**
     * Starts one host per JVM on first use. A failure becomes IllegalStateException, so class
     * setup and tests fail at once.
     */
    static Host host() {
        if (host == null) {
            try {
                host = Host.start(Files.createTempDirectory("rbd-test"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return host;
    }

    static LocalPlayer dev() {
        return host().dev();
    }

    /** Console lines as a player types them; "wait N" lets N ticks pass. */
    static void type(String... lines) {
        // Each line is fed and ticked in order, so later lines see the effects of earlier ones.
        for (String line : lines) host().tick(host().input(line));
    }

    /** True if a chat or system message to the player contained the text. */
    static boolean saw(ServerPlayer p, String text) {
        return p.chatLog.stream().anyMatch(l -> l.contains(text));
    }
}
