// Stand-in for Minecraft's DoubleTag (this project's host).
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private DoubleTag(double data) { super(TAG_DOUBLE, data); }

    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }
}
