// Stand-in for Re:AuthCore's CoreConfig, written for this project's host (not Re:AuthCore's code).
package com.rezero.authcore;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class CoreConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue MULTIPLE_AUTHORITY;
    public static final ModConfigSpec.BooleanValue DIVINE_BLESSED_REFUSES_WITCH;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        MULTIPLE_AUTHORITY = b.comment("A Sin carrier may also hold other authorities.").define("multipleAuthority", false);
        DIVINE_BLESSED_REFUSES_WITCH = b.comment("The Blessed are never approached by the Witch of Envy.").define("divineBlessedRefusesWitch", true);
        SPEC = b.build();
    }

    private CoreConfig() {}
}
