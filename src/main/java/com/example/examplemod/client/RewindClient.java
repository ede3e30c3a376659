package com.example.examplemod.client;

/**
 * The black screen of {@code rbdBlackScreen}: from the holder's death until
 * the rewind is done (the loop start with rewind=true) the frame stays black,
 * then the world fades back in over half a second. CoreFxBridge draws it.
 */
public final class RewindClient {

    /** Safety: the black-out lifts by itself if no rewind arrives within this many ticks. */
    private static final int MAX_BLACK_TICKS = 20 * 30;
    private static final int FADE_TICKS = 10;

    private static int holdTicks;
    private static int fadeTicks;

    private RewindClient() {}

    public static void blackOut() {
        holdTicks = MAX_BLACK_TICKS;
        fadeTicks = 0;
    }

    public static void onRewind() {
        if (holdTicks > 0) {
            holdTicks = 0;
            fadeTicks = FADE_TICKS;
        }
    }

    public static boolean isBlack() {
        return holdTicks > 0 || fadeTicks > 0;
    }

    /** Called each client tick by CoreFxBridge: how black this frame is (0..1). */
    static float tick() {
        if (holdTicks > 0) {
            if (--holdTicks == 0) fadeTicks = FADE_TICKS;
            return 1.0F;
        }
        if (fadeTicks > 0) return fadeTicks-- / (float) FADE_TICKS;
        return 0.0F;
    }
}
