/*
 * A BIT STRING whose set bits report failure reasons, with each int constant giving the bit index
 * for one reason; every constructor turns on trimZeroBits, so all instances share that setting.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Type;

import java.util.BitSet;

public class PKIFailureInfo extends Asn1BitString {

    public PKIFailureInfo() {
        // Four bytes hold 32 bits, enough for the highest index constant, systemFailure at 25.
        value = new byte[4];
        trimZeroBits = true;
    }

    public PKIFailureInfo(int i, byte[] data) {
        super(i, data);
        trimZeroBits = true;
    }

    public PKIFailureInfo(boolean[] bits) {
        super(bits);
        trimZeroBits = true;
    }

    /**
     * The bit length covers the whole array; for example, 4 bytes give 32 bits.
     */
    public PKIFailureInfo(byte data[]) {
        super(data.length * 8, data);
        trimZeroBits = true;
    }

    public PKIFailureInfo(BitSet bitset) {
        super(bitset);
        trimZeroBits = true;
    }

    public PKIFailureInfo(String s) {
        super(s);
        trimZeroBits = true;
    }

    private static final long serialVersionUID = 55L;
    public static final int badAlg = 0;
    public static final int badRequest = 2;
    public static final int badDataFormat = 5;
    public static final int timeNotAvailable = 14;
    public static final int unacceptedPolicy = 15;
    public static final int unacceptedExtension = 16;
    public static final int addInfoNotAvailable = 17;
    public static final int systemFailure = 25;

    static {
        // Registers the runtime key once, when the class is loaded.
        Asn1Type.setKey(KeyProvider.key);
    }
}
