/*
 * A 64-bit flag value with value equality and cloning, and no setter.
 */
package app.util.codec;

public class BitFlags64 implements Cloneable {
    protected long bits;

    public BitFlags64(long bits) {
        this.bits = 0L;
        this.bits = bits;
    }

    public long getBits() {
        return this.bits;
    }

    public Object clone() {
        return new BitFlags64(this.bits);
    }

    public boolean equals(Object other) {
        return other instanceof BitFlags64 && this.bits == ((BitFlags64)other).getBits();
    }

    /**
     * Folds the high and low 32 bits together, as Long.hashCode does.
     */
    public int hashCode() {
        return (int)(this.bits ^ (this.bits >>> 32));
    }

    public BitFlags64() {
    }
}
