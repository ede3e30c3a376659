// Stand-in for Minecraft's MutableComponent, written for this project's host (not Mojang's code).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * A literal text or a translation key with arguments, plus siblings. There is no language table in the host,
 * so a translatable reads as its key, with %s / %n$s filled from the arguments when the key carries them.
 */
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    public String getKey() { return key; }

    public Object[] getArgs() { return args; }

    private String ownText() {
        if (key == null) return text;
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        try {
            return key.contains("%") ? String.format(key, plain) : key;
        } catch (java.util.IllegalFormatException e) {
            return key;
        }
    }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(ownText());
        for (Component s : siblings) b.append(s.getString());
        return b.toString();
    }

    @Override public List<Component> getSiblings() { return siblings; }

    @Override public MutableComponent plainCopy() { return new MutableComponent(text, key, args.clone()); }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof MutableComponent m && Objects.equals(text, m.text) && Objects.equals(key, m.key)
                && Arrays.equals(args, m.args) && siblings.equals(m.siblings));
    }

    @Override public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args), siblings); }

    @Override public String toString() { return getString(); }
}
