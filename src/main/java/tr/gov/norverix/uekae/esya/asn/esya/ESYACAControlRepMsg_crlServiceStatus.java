/*
 * Represents a three-valued ASN.1 enumerated field (0 to 2) whose instances are created on first
 * request and then reused. valueOf sends each accepted integer to the matching accessor, which
 * builds its instance once and caches it in a static field. DECODER reads a BER enumerated value
 * and passes it to valueOf. encode checks the value against the three constants before delegating
 * to the inherited encoder, and toString and print read their text from the unmasked enumLabels
 * table.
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

public class ESYACAControlRepMsg_crlServiceStatus
    extends Asn1Enumerated {

    public static final int _NOTSTARTED = 0;
    public static final int _STARTED = 1;
    public static final int _STOPPED = 2;
    /**
     * print reads index 0 and toString reads indexes 1 to 4, so all five entries and their order
     * matter.
     */
    private static final String[] enumLabels = {
        unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
    };

    /**
     * Null until notstarted() is first called, so reading this field directly can give null; the
     * same holds for _started and _stopped.
     */
    protected static ESYACAControlRepMsg_crlServiceStatus _notstarted = null;
    protected static ESYACAControlRepMsg_crlServiceStatus _started = null;
    protected static ESYACAControlRepMsg_crlServiceStatus _stopped = null;

    // Labels are stored masked; each char is XORed with a key chosen by its position.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // This class uses its own key set; for example, the char at index 6 uses maskFor(1),
            // which is 53 here.
            chars[i] = (char) (chars[i] ^ maskFor(i % 5));
        }
        return new String(chars).intern();
    }

    private static int maskFor(int position) {
        switch (position) {
        case 0:
            return 96;
        case 1:
            return 53;
        case 2:
            return 112;
        case 3:
            return 20;
        default:
            return 85;
        }
    }

    protected ESYACAControlRepMsg_crlServiceStatus(int value) {
        super(value);
    }

    public static ESYACAControlRepMsg_crlServiceStatus notstarted() {
        try {
            // Built on the first call and cached, so every later call returns the same object.
            if (_notstarted == null) {
                _notstarted = new ESYACAControlRepMsg_crlServiceStatus(_NOTSTARTED);
            }
        } catch (Asn1InvalidEnumException e) {
            throw e;
        }
        return _notstarted;
    }

    public static ESYACAControlRepMsg_crlServiceStatus started() {
        try {
            if (_started == null) {
                _started = new ESYACAControlRepMsg_crlServiceStatus(_STARTED);
            }
        } catch (Asn1InvalidEnumException e) {
            throw e;
        }
        return _started;
    }

    public static ESYACAControlRepMsg_crlServiceStatus stopped() {
        try {
            if (_stopped == null) {
                _stopped = new ESYACAControlRepMsg_crlServiceStatus(_STOPPED);
            }
        } catch (Asn1InvalidEnumException e) {
            throw e;
        }
        return _stopped;
    }

    /**
     * Any integer other than 0, 1 or 2 raises Asn1InvalidEnumException. The matching instance is
     * created here if it has not been built yet.
     */
    public static ESYACAControlRepMsg_crlServiceStatus valueOf(int enumValue) {
        switch (enumValue) {
        case _NOTSTARTED:
            try {
                return notstarted();
            } catch (Asn1InvalidEnumException e) {
                throw e;
            }

        case _STARTED:
            return started();

        case _STOPPED:
            return stopped();

        default:
            throw new Asn1InvalidEnumException(enumValue);
        }

    }

    public int encode(Asn1BerEncodeBuffer berBuf, boolean explicitCoding)
        throws Asn1Exception {
        try {
            // A value outside the three constants throws before super.encode is reached, so this
            // method writes nothing for it.
            switch (value) {
                case _NOTSTARTED:
                    break;

                case _STARTED:
                    break;

                case _STOPPED:
                    break;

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
        // enumLabels[0] is placed between the variable name and the value's label.
        strm.println(varName + enumLabels[0] + toString());
    }

    public String toString() {
        try {
            // The label index differs from the value: 0 reads index 2, 1 reads 3 and 2 reads 1.
            // Any other value reads index 4 rather than throwing.
            switch (value) {
                case _NOTSTARTED:
                    return enumLabels[2];

                case _STARTED:
                    return enumLabels[3];

                case _STOPPED:
                    return enumLabels[1];

                default:
                    return enumLabels[4];
            }
        } catch (Asn1InvalidEnumException e) {
            throw e;
        }
    }

    public static final Decoder DECODER = new Decoder();

    public static class Decoder
        implements Asn1BerDecoder {

        public Asn1Type decode(Asn1BerDecodeBuffer berBuf, boolean explicitCoding, int implicitLength) {
            // Decoding an unknown code fails inside valueOf with Asn1InvalidEnumException. A known
            // code returns the cached instance, building it first if needed.
            return valueOf(berBuf.decodeEnumValue(explicitCoding, implicitLength));
        }
    }

}
