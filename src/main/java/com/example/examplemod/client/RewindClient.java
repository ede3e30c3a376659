package com.example.examplemod.client;

/** The {@code rbdBlackScreen} black-out: from the holder's death to the rewind, then a half-second fade. */
public final class RewindClient {

    private static final int FADE_TICKS = 10;

    private static int holdTicks, fadeTicks;

    /** Black until the rewind, or 30 s at most. */
    public static void blackOut() {
        holdTicks = 20 * 30;
        fadeTicks = 0;
    }

    public static void onRewind() {
        if (holdTicks > 0) fadeTicks = FADE_TICKS;
        holdTicks = 0;
    }

    public static boolean isBlack() {
        return holdTicks > 0 || fadeTicks > 0;
    }

    /** Per client tick (CoreFxBridge): how black the frame is, 0..1. */
    static float tick() {
        if (holdTicks > 0) {
            if (--holdTicks == 0) fadeTicks = FADE_TICKS;
            return 1F;
        }
        return fadeTicks > 0 ? fadeTicks-- / (float) FADE_TICKS : 0F;
    }
}
