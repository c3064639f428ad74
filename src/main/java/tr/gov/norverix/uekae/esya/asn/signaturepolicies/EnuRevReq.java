/*
 * Models a six-valued ASN.1 enumerated type as shared instances, one per value, built once in the
 * static initializer. Integers come in through valueOf, either directly or through the nested
 * Decoder reading a BER enumerated value. Any integer outside 0 to 5 raises
 * Asn1InvalidEnumException instead of producing an object. Encoding rechecks the held value before
 * handing off to the Asn1Enumerated base. toString and print translate the value through a shared
 * table of name strings restored when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class EnuRevReq extends Asn1Enumerated {

    public static final int _CLRCHECK = 0;

    public static final int _OCSPCHECK = 1;

    public static final int _BOTHCHECK = 2;

    public static final int _EITHERCHECK = 3;

    public static final int _NOCHECK = 4;

    public static final int _OTHER = 5;

    protected static final EnuRevReq _clrCheck;

    protected static final EnuRevReq _ocspCheck;

    protected static final EnuRevReq _bothCheck;

    protected static final EnuRevReq _eitherCheck;

    protected static final EnuRevReq _noCheck;

    protected static final EnuRevReq _other;

    /**
     * Eight entries: toString uses indices 1 through 7, with index 2 for a value outside the known
     * range, and print places index 0 between the variable name and the value name.
     */
    private static final String[] valueNames;

    static {
        valueNames = new String[8];
        valueNames[0] = unmask("");
        valueNames[1] = unmask("");
        valueNames[2] = unmask("");
        valueNames[3] = unmask("");
        valueNames[4] = unmask("");
        valueNames[5] = unmask("");
        valueNames[6] = unmask("");
        valueNames[7] = unmask("");
        // The runtime key is installed before any instance below is constructed.
        Asn1Type.setKey(RuntimeKey.key);
        // Each constant gets exactly one instance, so valueOf and the accessors hand back the same
        // object for a given value.
        _clrCheck = new EnuRevReq(EnuRevReq._CLRCHECK);
        _ocspCheck = new EnuRevReq(EnuRevReq._OCSPCHECK);
        _bothCheck = new EnuRevReq(EnuRevReq._BOTHCHECK);
        _eitherCheck = new EnuRevReq(EnuRevReq._EITHERCHECK);
        _noCheck = new EnuRevReq(EnuRevReq._NOCHECK);
        _other = new EnuRevReq(EnuRevReq._OTHER);
    }

    /**
     * Declared after the static block, so static initialization in textual order creates it once
     * the instances and name table exist.
     */
    public static final Decoder DECODER = new Decoder();

    private static final long serialVersionUID = 55L;

    /**
     * Performs no range check; out-of-range integers are rejected in valueOf and encode instead.
     */
    protected EnuRevReq(int value) {
        super(value);
    }

    // Undoes the XOR masking applied to the stored value name strings.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters by position, so index 7 uses 7 % 5 = 2 and
            // mask 56; running the same pass twice restores the input because XOR is its own
            // inverse.
            switch (i % 5) {
            case 0:
                mask = 24;
                break;
            case 1:
                mask = 115;
                break;
            case 2:
                mask = 56;
                break;
            case 3:
                mask = 36;
                break;
            default:
                mask = 120;
                break;
            }
            chars[i] = (char) (mask ^ chars[i]);
        }
        // Interning lets equal names share one String instance.
        return new String(chars).intern();
    }

    public static EnuRevReq clrCheck() {
        return EnuRevReq._clrCheck;
    }

    public static EnuRevReq ocspCheck() {
        return EnuRevReq._ocspCheck;
    }

    public static EnuRevReq bothCheck() {
        return EnuRevReq._bothCheck;
    }

    public static EnuRevReq eitherCheck() {
        return EnuRevReq._eitherCheck;
    }

    public static EnuRevReq noCheck() {
        return EnuRevReq._noCheck;
    }

    public static EnuRevReq other() {
        return EnuRevReq._other;
    }

    /**
     * Maps an integer to its shared instance; for example 3 returns eitherCheck(), while 6 or -1
     * falls out of the switch and throws.
     */
    public static EnuRevReq valueOf(int value) {
        switch (value) {
        case _CLRCHECK: {
            return EnuRevReq.clrCheck();
        }
        case _OCSPCHECK: {
            return EnuRevReq.ocspCheck();
        }
        case _BOTHCHECK: {
            return EnuRevReq.bothCheck();
        }
        case _EITHERCHECK: {
            return EnuRevReq.eitherCheck();
        }
        case _NOCHECK: {
            return EnuRevReq.noCheck();
        }
        case _OTHER: {
            return EnuRevReq.other();
        }
        }
        throw new Asn1InvalidEnumException(value);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit) {
        // Rejects a held value outside 0 to 5 before any bytes are written, rather than emitting
        // an out-of-range enumeration.
        switch (value) {
        case _CLRCHECK:
        case _OCSPCHECK:
        case _BOTHCHECK:
        case _EITHERCHECK:
        case _NOCHECK:
        case _OTHER:
            break;
        default:
            throw new Asn1InvalidEnumException(value);
        }
        return super.encode(encBuf, explicit);
    }

    @Override
    public void print(PrintStream ps, String varName, int indent) {
        // The line printed is varName, then valueNames[0], then the value name from toString.
        indent(ps, indent);
        ps.println(varName + valueNames[0] + toString());
    }

    @Override
    public String toString() {
        // Name indices do not follow value order: _CLRCHECK (0) maps to entry 6 and _BOTHCHECK (2)
        // to entry 4.
        switch (value) {
        case _CLRCHECK:
            return valueNames[6];
        case _OCSPCHECK:
            return valueNames[7];
        case _BOTHCHECK:
            return valueNames[4];
        case _EITHERCHECK:
            return valueNames[1];
        case _NOCHECK:
            return valueNames[3];
        case _OTHER:
            return valueNames[5];
        }
        // Reached only for a value outside the six constants.
        return valueNames[2];
    }

    public static class Decoder implements Asn1BerDecoder {
        @Override
        public Asn1Type decode(Asn1BerDecodeBuffer decBuf, boolean explicit, int expTag) {
            // decodeEnumValue reads the tagged integer and valueOf turns it into a shared
            // instance, so an unknown value on the wire makes decoding fail with
            // Asn1InvalidEnumException.
            return EnuRevReq.valueOf(decBuf.decodeEnumValue(explicit, expTag));
        }
    }
}
