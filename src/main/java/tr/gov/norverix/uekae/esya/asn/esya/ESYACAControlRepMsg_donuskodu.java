/*
 * Represents a three-valued ASN.1 enumerated result code (0 to 2) as shared instances and converts
 * it to and from BER. DECODER reads the integer and resolves it with valueOf to one of the static
 * instances. encode checks the value against the three constants before the inherited encoder
 * runs. toString and print look up text in enumLabels, which is unmasked during class
 * initialization.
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

public class ESYACAControlRepMsg_donuskodu
    extends Asn1Enumerated {

    public static final int _FAILURE = 1;
    public static final int _NEEDMOREINFO = 2;
    public static final int _SUCCESS = 0;
    private static final long serialVersionUID = 55L;
    /**
     * print reads index 0 and toString reads indexes 1 to 4, so five entries in this order are
     * required.
     */
    private static final String[] enumLabels = {
        unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
    };

    static {
        // Runs after enumLabels is filled and before the three instances below are constructed,
        // since static initializers run in textual order.
        Asn1Type.setKey(KeyHolder.keyBytes);
    }

    /**
     * Created eagerly and never replaced, so the accessors and valueOf always return these same
     * objects.
     */
    protected static final ESYACAControlRepMsg_donuskodu _success = new ESYACAControlRepMsg_donuskodu(0);
    protected static final ESYACAControlRepMsg_donuskodu _failure = new ESYACAControlRepMsg_donuskodu(1);
    protected static final ESYACAControlRepMsg_donuskodu _needmoreinfo = new ESYACAControlRepMsg_donuskodu(2);

    // Labels are stored masked; each char is XORed with a key chosen by its position.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ maskFor(i % 5));
        }
        return new String(chars).intern();
    }

    /**
     * There are only three explicit cases, so positions 3 and 4 both fall to the default; for
     * example, index 8 gives 8 % 5 = 3, which yields 70.
     */
    private static int maskFor(int position) {
        switch (position) {
        case 0:
            return 78;
        case 1:
            return 73;
        case 2:
            return 91;
        default:
            return 70;
        }
    }

    protected ESYACAControlRepMsg_donuskodu(int value) {
        super(value);
    }

    public static ESYACAControlRepMsg_donuskodu failure() {
        return _failure;
    }

    public static ESYACAControlRepMsg_donuskodu needmoreinfo() {
        return _needmoreinfo;
    }

    public static ESYACAControlRepMsg_donuskodu success() {
        return _success;
    }

    /**
     * Only 0, 1 and 2 are accepted; any other integer throws Asn1InvalidEnumException instead of
     * returning null.
     */
    public static ESYACAControlRepMsg_donuskodu valueOf(int enumValue) {
        switch (enumValue) {
        case _SUCCESS:
            try {
                return success();
            } catch (Asn1InvalidEnumException e) {
                throw e;
            }

        case _FAILURE:
            return failure();

        case _NEEDMOREINFO:
            return needmoreinfo();

        default:
            throw new Asn1InvalidEnumException(enumValue);
        }

    }

    public int encode(Asn1BerEncodeBuffer berBuf, boolean explicitCoding)
        throws Asn1Exception {
        try {
            // Rejects a value outside the three constants before super.encode is called.
            switch (value) {
            case _SUCCESS:break;

            case _FAILURE:break;

            case _NEEDMOREINFO:break;

            default:
                throw new Asn1InvalidEnumException(value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        return super.encode(berBuf, explicitCoding);
    }

    public void print(java.io.PrintStream strm, String varName, int indent) {
        indent(strm, indent);
        strm.println(varName + enumLabels[0] + toString());
    }

    public String toString() {
        try {
            // The label index differs from the value: 0 reads index 1, 1 reads 3 and 2 reads 4.
            // Any other value reads index 2 instead of throwing.
            switch (value) {
            case _SUCCESS:
                return enumLabels[1];

            case _FAILURE:
                return enumLabels[3];

            case _NEEDMOREINFO:
                return enumLabels[4];

            default:
                return enumLabels[2];
            }
        } catch (Asn1InvalidEnumException e) {
            throw e;
        }
    }

    public static final Decoder DECODER = new Decoder();

    public static class Decoder
        implements Asn1BerDecoder {

        public Asn1Type decode(Asn1BerDecodeBuffer berBuf, boolean explicitCoding, int implicitLength) {
            // An unknown code is rejected by valueOf with Asn1InvalidEnumException.
            return valueOf(berBuf.decodeEnumValue(explicitCoding, implicitLength));
        }

    }


}
