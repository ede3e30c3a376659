// Stand-in for Minecraft's NumericTag, written for this project's host (not Mojang's code).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    public long getAsLong() { return getAsNumber().longValue(); }
    public int getAsInt() { return getAsNumber().intValue(); }
    public short getAsShort() { return (short) getAsInt(); }
    public byte getAsByte() { return (byte) getAsInt(); }
    public double getAsDouble() { return getAsNumber().doubleValue(); }
    public float getAsFloat() { return getAsNumber().floatValue(); }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && getAsNumber().equals(((NumericTag) o).getAsNumber());
    }

    @Override
    public int hashCode() { return getAsNumber().hashCode(); }

    @Override
    public String getAsString() { return getAsNumber().toString(); }
}
