// Stand-in for Re:AuthCore's CoreConfig (this project's host).
package com.rezero.authcore;

import net.neoforged.neoforge.common.*;

public class CoreConfig {
    static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();
    public static final ModConfigSpec.BooleanValue MULTIPLE_AUTHORITY = B.comment("A Sin carrier may also hold other authorities.").define("multipleAuthority", false);
    public static final ModConfigSpec.BooleanValue DIVINE_BLESSED_REFUSES_WITCH = B.comment("The Blessed are never approached by the Witch of Envy.").define("divineBlessedRefusesWitch", true);
    public static final ModConfigSpec SPEC = B.build();
}
