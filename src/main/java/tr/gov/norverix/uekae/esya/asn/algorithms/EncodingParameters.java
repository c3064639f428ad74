package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * OCTET STRING holding encoding parameters.
 *
 * @see Asn1OctetString
 */
public class EncodingParameters extends Asn1OctetString {

    /**
     * Serialization version ID.
     */
    private static final long serialVersionUID = (long) 55L;

    /**
     * Default constructor.
     *
     * @see Asn1OctetString#Asn1OctetString()
     */
    public EncodingParameters() {
        super();
    }

    /**
     * Constructor taking the octets as a string.
     *
     * @param buf String holding the octets
     *
     * @see Asn1OctetString#Asn1OctetString(java.lang.String)
     */
    public EncodingParameters(String buf) {
        super(buf);
    }

    /**
     * Constructor, taking an <code>byte</code> array parameter.
     *
     * @param buf Byte array to be put inside an OCTET STRING
     *
     * @see Asn1OctetString#Asn1OctetString(byte[])
     */
    public EncodingParameters(byte buf[]) {
        super(buf);
    }

    /**
     * Constructor, taking a part of a <code>byte</code> array.
     *
     * @param buf Byte array holding the octets
     * @param offset Start of the octets in the array
     * @param len Number of octets
     */
    public EncodingParameters(byte buf[], int offset, int len) {
        super(buf, offset, len);
    }

    /**
     * Decoder to be used to decode elements stored in this BER structure.
     *
     * @param buffer  Buffer that stores the elements
     * @param expl    If this element is an explicitly tagged
     * @param elemLen This is the length of the expected element
     *
     * @exception Asn1Exception Asn1Exception is raised if decoding fails or the
     * decoded length is negative
     *
     * @see Asn1OctetString#decode(Asn1BerDecodeBuffer, boolean, int)
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean expl, int elemLen)
            throws com.solnero.asn1j.runtime.Asn1Exception {
        try {
            super.decode(buffer, expl, elemLen);
            if (getLength() < 0) {
                throw new Asn1ConsVioException(errorMessages[0],
                        getLength());
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Encoding method for Encoding Parameters
     *
     * @param buffer The buffer where encoded bytes will be stored
     * @param explicit Tagging rules should be applied explicitly or implicitly
     *
     * @exception Asn1Exception Asn1Exception is raised if the length is negative
     * or encoding fails
     *
     * @see Asn1OctetString#encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer, boolean)
     */
    public int encode(Asn1BerEncodeBuffer buffer,
            boolean explicit) throws com.solnero.asn1j.runtime.Asn1Exception {
        try {
            if (getLength() < 0) {
                throw new Asn1ConsVioException(errorMessages[1],
                        getLength());
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        return super.encode(buffer, explicit);
    }

    /**
     * String array holding error messages
     */
    static private final String[] errorMessages;

    static {
        String[] msgs = new String[2];
        String[] encoded = { "", "" };
        for (int j = 0; j < msgs.length; j++) {
            char[] chars = encoded[j].toCharArray();
            // each char is XORed with a key that repeats every five positions
            int i = 0;
            if (chars.length > 0) do {
                int k = i % 5;
                chars[i] = (char) (chars[i] ^ (k == 0 ? 118 : k == 1 ? 29 : k == 2 ? 72 : k == 3 ? 81 : 12));
                i++;
            } while (i < chars.length);
            msgs[j] = new String(chars).intern();
        }
        errorMessages = msgs;
        Asn1Type.setKey(AlgorithmData.empty);
    }

}
