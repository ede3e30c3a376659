// Stand-in for Minecraft's Component (this project's host).
package net.minecraft.network.chat;

// Plain text only.
public interface Component {
    String getString();

    static Component literal(String text) { return new Text(text); }
    static Component empty() { return literal(""); }

    // No language table: the key itself, with %s / %n$s filled from the arguments.
    static Component translatable(String key, Object... args) {
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        try {
            return literal(String.format(key, plain));
        } catch (java.util.IllegalFormatException e) {
            return literal(key);
        }
    }

    record Text(String text) implements Component {
        @Override public String getString() { return text; }
        @Override public String toString() { return text; }
    }
}
