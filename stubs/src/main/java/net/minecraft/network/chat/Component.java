// Stand-in for Minecraft's Component, written for this project's host (not Mojang's code).
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.List;

public interface Component extends Message {
    /** The plain text of this component and its siblings (formatting codes in literals are kept, as in Minecraft). */
    @Override
    String getString();

    List<Component> getSiblings();

    MutableComponent plainCopy();

    default MutableComponent copy() {
        MutableComponent c = plainCopy();
        for (Component s : getSiblings()) c.append(s.copy());
        return c;
    }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent empty() { return literal(""); }

    static MutableComponent translatable(String key) { return translatable(key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return translatable(key, args);
    }

    static Component nullToEmpty(String text) { return text == null ? empty() : literal(text); }
}
