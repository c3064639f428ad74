/*
 * Models a two-value ASN.1 ENUMERATED for BER, with 0 for not initialized and 1 for initialized.
 * The values are held as two shared instances. The factory methods, valueOf and the nested Decoder
 * all hand back those shared instances, so any integer other than 0 or 1 is rejected when decoding
 * and again when encoding. toString and print map the stored value to entries of the labels table.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class ESYACAStatus_initializationStatus extends Asn1Enumerated {

    private static final long serialVersionUID = 55L;
    /**
     * These integer codes are the same ones that the switches in valueOf, encode and toString
     * test.
     */
    public static final int _NOTINITIALIZED = 0;
    public static final int _INITIALIZED = 1;
    /**
     * The constructor is protected, so outside code obtains values through notinitialized(),
     * initialized() or valueOf(), and each of these returns one of the two shared instances.
     */
    protected ESYACAStatus_initializationStatus(int value) {
        super(value);
    }

    /**
     * Index 0 is inserted between the caller's label and the value in print, indexes 1 and 2 name
     * values 0 and 1, and index 3 is returned for any other value.
     */
    private static final String[] labels = new String[] {unmask(""), unmask(""), unmask(""), unmask("")};

    static {
        // Static initializers run in textual order, so labels is already built when setKey runs,
        // and both happen before the two instances below are created.
        setKey(KeyHolder.keyBytes);
    }

    protected static final ESYACAStatus_initializationStatus _notinitialized = new ESYACAStatus_initializationStatus(0);
    protected static final ESYACAStatus_initializationStatus _initialized = new ESYACAStatus_initializationStatus(1);

    // Stored strings are masked: each char is XORed with a five-value cycling key.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        // The key depends only on the position modulo 5; for example, index 7 gives 7 % 5 = 2 and
        // is XORed with 63.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0: key = 36; break;
            case 1: key = 64; break;
            case 2: key = 63; break;
            case 3: key = 27; break;
            default: key = 51; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static ESYACAStatus_initializationStatus initialized() {
        return _initialized;
    }

    public static ESYACAStatus_initializationStatus notinitialized() {
        return _notinitialized;
    }

    /**
     * Only 0 and 1 map to instances; for example, valueOf(2) throws Asn1InvalidEnumException.
     */
    public static ESYACAStatus_initializationStatus valueOf(int value) {
        switch(value) {
        case 0:
            return notinitialized();
        case 1:
            return initialized();
        }
        throw new Asn1InvalidEnumException(value);
    }

    /**
     * The value is validated before super.encode runs, so an out-of-range value throws before
     * anything is written to buf.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) {
        try {
            switch(value) {
            case 0:
            case 1:
                break;
            default:
                throw new Asn1InvalidEnumException(value);
            }
            return super.encode(buf, explicit);
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
    }

    /**
     * Writes a single line made of the indent, the caller's label, labels[0] and the name of the
     * value.
     */
    public void print(PrintStream s, String label, int indent) {
        indent(s, indent);
        s.println(label + labels[0] + toString());
    }

    /**
     * Unlike valueOf and encode, an out-of-range value does not throw here; it falls through to
     * labels[3].
     */
    public String toString()
    {
        try {
            switch(value) {
            case 0 : return labels[1];
            case 1 : return labels[2];
            default: return labels[3];
            }
        }
        catch (Asn1InvalidEnumException ex) {
            throw ex;
        }
    }
    /**
     * The decoder keeps no state, so this single instance can be shared.
     */
    public static final ESYACAStatus_initializationStatus.Decoder DECODER = new ESYACAStatus_initializationStatus.Decoder();

    public static class Decoder implements Asn1BerDecoder
    {
        public Asn1Type decode(Asn1BerDecodeBuffer buf, boolean explicit, int expTag) {
            try {
                int value = buf.decodeEnumValue(explicit, expTag);
                // Routing the decoded integer through valueOf rejects out-of-range input and
                // returns the shared instance.
                return valueOf(value);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
    }

}
