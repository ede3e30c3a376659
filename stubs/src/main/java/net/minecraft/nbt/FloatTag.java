// Stand-in for Minecraft's FloatTag (this project's host).
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private FloatTag(float data) { super(TAG_FLOAT, data); }

    public static FloatTag valueOf(float data) { return new FloatTag(data); }
}
