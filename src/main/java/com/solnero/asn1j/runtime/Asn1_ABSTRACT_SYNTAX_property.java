/*
 * Holds the same single-named-bit BIT STRING without XML support. After a PER or BER decode it
 * passes the value's string form to the buffer's invokeCharacters, so the buffer receives the
 * decoded value as text. Each constructor sets trimZeroBits.
 */
package com.solnero.asn1j.runtime;

import java.util.BitSet;

public class Asn1_ABSTRACT_SYNTAX_property extends Asn1BitString {
    public static final int handles_invalid_encodings = 0;

    private static  final long  serialVersionUID  = 55L;

    public Asn1_ABSTRACT_SYNTAX_property(int bitLen, byte val[])
    {
        super(bitLen, val);
        super.trimZeroBits = true;
    }

    public void decode(Asn1PerDecodeBuffer buffer)
    {
        super.decode(buffer);
        buffer.invokeCharacters(toString());
    }

    public Asn1_ABSTRACT_SYNTAX_property(byte[] bytes)
    {
        // Takes 8 bits per byte, so 2 bytes give a 16-bit string.
        this(8 * bytes.length, bytes);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explTag, int explLen)
    {
        super.decode(buffer, explTag, explLen);
                buffer.invokeCharacters(toString());
    }

    public Asn1_ABSTRACT_SYNTAX_property(BitSet bitSet)
    {
        super(bitSet);
        super.trimZeroBits = true;
    }

    public Asn1_ABSTRACT_SYNTAX_property(String bitStr)
    {
        super(bitStr);
        super.trimZeroBits = true;
    }

    public Asn1_ABSTRACT_SYNTAX_property()
    {
        super.trimZeroBits = true;
    }

    public Asn1_ABSTRACT_SYNTAX_property(boolean bits[])
    {
        super(bits);
        super.trimZeroBits = true;
    }
}
