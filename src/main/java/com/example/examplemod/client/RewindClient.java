package com.example.examplemod.client;

/**
 * The black screen of {@code rbdBlackScreen}: from the holder's death until
 * the rewind is done (the loop start with rewind=true), the frame stays black.
 * CoreFxBridge draws it.
 */
public final class RewindClient {

    /** Safety: the black-out lifts by itself if no rewind arrives within this many ticks. */
    private static final int MAX_BLACK_TICKS = 20 * 30;

    private static int blackTicks;

    private RewindClient() {}

    public static void blackOut() {
        blackTicks = MAX_BLACK_TICKS;
    }

    public static void onRewind() {
        blackTicks = 0;
    }

    public static boolean isBlack() {
        return blackTicks > 0;
    }

    /** Called each client tick by CoreFxBridge. */
    static void tick() {
        if (blackTicks > 0) blackTicks--;
    }
}
