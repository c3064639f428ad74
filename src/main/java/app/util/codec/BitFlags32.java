/*
 * A mutable 32-bit flag set with value equality and a "BSP32_" text form that parse reads back.
 */
package app.util.codec;

public class BitFlags32 implements Cloneable {
    protected int bits;

    public BitFlags32(int bits) {
        this.bits = 0;
        this.bits = bits;
    }

    public static BitFlags32 createEmpty() {
        return new BitFlags32(0);
    }

    /**
     * ORs the mask in and returns this for chaining; no method here clears a bit.
     */
    public BitFlags32 setBits(int mask) {
        this.bits |= mask;
        return this;
    }

    public boolean hasBit(int mask) {
        return (mask & this.bits) != 0;
    }

    public Object clone() {
        return new BitFlags32(this.bits);
    }

    public boolean equals(Object other) {
        return other instanceof BitFlags32 && this.bits == ((BitFlags32)other).getBits();
    }

    public int hashCode() {
        return this.bits;
    }

    public String toString() {
        return "BSP32_" + this.getBits();
    }

    /**
     * Accepts indices 1 to 31 only, so bit 0 cannot be produced here; bitOf(3) is 8, and bitOf(31)
     * is the sign bit, Integer.MIN_VALUE.
     */
    public static int bitOf(int index) {
        if (index >= 32) {
            throw new IllegalArgumentException("hata");
        } else if (index < 1) {
            throw new IllegalArgumentException("hata");
        } else {
            return 1 << index;
        }
    }

    public int getBits() {
        return this.bits;
    }

    public boolean hasAnyBit() {
        return this.bits != 0;
    }

    /**
     * Accepts "BSP32_6" or a bare "6", both giving bits 6; any other non-numeric text throws
     * NumberFormatException.
     */
    public static BitFlags32 parse(String text) {
        String digits = text;
        if (text.startsWith("BSP32_")) {
            digits = text.substring("BSP32_".length());
        }

        int value = Integer.parseInt(digits);
        return new BitFlags32(value);
    }

    public BitFlags32() {
    }
}
