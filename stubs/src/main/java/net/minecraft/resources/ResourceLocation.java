// Stand-in for Minecraft's ResourceLocation (this project's host).
package net.minecraft.resources;

public final class ResourceLocation {
    private static final java.util.regex.Pattern VALID = java.util.regex.Pattern.compile("[a-z0-9_.-]+:[a-z0-9_./-]*");
    private final String namespace, path;

    private ResourceLocation(String namespace, String path) { this.namespace = namespace; this.path = path; }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        String id = namespace + ":" + path;
        // Invalid ids throw IllegalArgumentException here; Minecraft throws its
        // ResourceLocationException.
        if (!VALID.matcher(id).matches()) throw new IllegalArgumentException("Invalid resource location " + id);
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) { return fromNamespaceAndPath("minecraft", path); }

    public static ResourceLocation parse(String id) {
        int i = id.indexOf(':');
        return fromNamespaceAndPath(i < 1 ? "minecraft" : id.substring(0, i), id.substring(i + 1));
    }

    public static ResourceLocation tryParse(String id) {
        try { return parse(id); } catch (RuntimeException e) { return null; }
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
}
