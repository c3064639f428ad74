package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * FieldID :: SEQUENCE <br><br>
<pre>
    {
    fieldType          ObjectIdentifier,
    parameters         OpenType
    }
</pre>
 *
 * @see Asn1ObjectIdentifier
 * @see Asn1OpenType
 */
public class FieldID extends Asn1Type {

    /**
     * Serialization version ID.
     */
    private static final long serialVersionUID = (long) 55L;

    public Asn1ObjectIdentifier fieldType;
    public Asn1OpenType parameters;

    /**
     * Default constructor.
     *
     * @see Asn1Type#Asn1Type()
     */
    public FieldID() {
        super();
        init();
    }

    /**
     * Constructor sets the parameter={@link #fieldType} and
     * {@link #parameters}.<br>
     *
     * @param fieldType Asn1ObjectIdentifier instance, the type of field
     * @param parameters OpenType type, the parameters of the field
     *
     * @see Asn1ObjectIdentifier
     * @see Asn1OpenType
     */
    public FieldID(Asn1ObjectIdentifier fieldType, Asn1OpenType parameters) {
        this.fieldType = fieldType;
        this.parameters = parameters;
    }

    /**
     * Constructor sets the parameter={@link #fieldType} and
     * {@link #parameters}.<br>
     *
     * @param fieldType <code>int</code>s for field type
     * @param parameters OpenType type, the parameters of the field
     *
     * @see Asn1ObjectIdentifier
     * @see Asn1OpenType
     */
    public FieldID(int[] fieldType, Asn1OpenType parameters) {
        this.fieldType = new Asn1ObjectIdentifier(fieldType);
        this.parameters = parameters;
    }

    /**
     * Decoder to be used to decode elements stored in this BER structure.
     *
     * @param buffer Buffer that stores the elements
     * @param explicit If this element is an explicitly tagged
     * @param len This is the length of the expected element
     *
     * @exception Asn1Exception Asn1Exception is raised if a required element
     * is missing, elements are out of order or decoding fails
     *
     * @see Asn1Type#matchTag(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer, com.solnero.asn1j.runtime.Asn1Tag)
     * @see Asn1BerDecodeBuffer#peekTag()
     * @see Asn1Tag#equals(short, short, int)
     * @see Asn1OpenType
     * @see Asn1ObjectIdentifier
     * @see Asn1BerDecodeContext
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
            throws Asn1Exception {
        int flag = _algorithmsValues.index;
        if (explicit) {
            try {
                len = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        Asn1Tag nextTag;
        IntHolder lenHolder = new IntHolder();
        try {
            if (!context.matchElemTag((short) 0, (short) 0, 6,
                    lenHolder, false)) {
                throw new Asn1MissingRequiredException(buffer,
                        errorMessages[5]);
            }
            fieldType = new Asn1ObjectIdentifier();
            fieldType.decode(buffer, true, lenHolder.value);
            if (flag != 0) {
                throw new Asn1MissingRequiredException(buffer,
                        errorMessages[5]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        try {
            if (!context.expired()) {
                parameters = new Asn1OpenType();
                parameters.decode(buffer, true, 0);
                if (flag != 0) {
                    throw new Asn1MissingRequiredException(buffer);
                }
            } else {
                throw new Asn1MissingRequiredException(buffer);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        try {
            if (!context.expired()) {
                nextTag = buffer.peekTag();
                if (nextTag.equals((short) 0, (short) 0, 6)) {
                    throw new Asn1SeqOrderException();
                }
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Encoding method for FieldID. Elements are encoded in reverse order.
     *
     * @param buffer The buffer where encoded bytes will be stored
     * @param explicit Tagging rules should be applied explicitly or implicitly
     *
     * @exception Asn1MissingRequiredException Exception occures if a required
     * field is not set
     * @return length of written bytes
     *
     * @see Asn1BerEncodeBuffer#encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag, int)
     * @see Asn1OpenType#encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer, boolean)
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        int flag = _algorithmsValues.index;
        int bytesWritten = 0;
        try {
            if (parameters != null) {
                bytesWritten += parameters.encode(buffer, true);
                if (flag == 0) {
                    if (fieldType != null) {
                        bytesWritten += fieldType.encode(buffer, true);
                        if (flag == 0) {
                            if (explicit) {
                                bytesWritten += buffer.encodeTagAndLength(
                                        Asn1Tag.SEQUENCE, bytesWritten);
                            }
                            return bytesWritten;
                        }
                    }
                    throw new Asn1MissingRequiredException(errorMessages[3]);
                }
            }
            throw new Asn1MissingRequiredException(errorMessages[4]);
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    public void init() {
        fieldType = null;
        parameters = null;
    }

    public void print(PrintStream out, String varName, int level) {
        try {
            indent(out, level);
            out.println(varName + errorMessages[0]);
            if (fieldType != null) {
                fieldType.print(out, errorMessages[1], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (parameters != null) {
                parameters.print(out, errorMessages[2], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(out, level);
        out.println("");
    }

    /**
     * Contains the error messages and printed labels gathered in a String array
     */
    static private final String[] errorMessages;

    static {
        String[] msgs = new String[6];
        String[] encoded = { "", "", "", "", "", "" };
        for (int j = 0; j < msgs.length; j++) {
            char[] chars = encoded[j].toCharArray();
            // each char is XORed with a key that repeats every five positions
            int i = 0;
            if (chars.length > 0) do {
                int k = i % 5;
                chars[i] = (char) (chars[i] ^ (k == 0 ? 28 : k == 1 ? 101 : k == 2 ? 27 : k == 3 ? 66 : 2));
                i++;
            } while (i < chars.length);
            msgs[j] = new String(chars).intern();
        }
        errorMessages = msgs;
        Asn1Type.setKey(AlgorithmData.empty);
    }

}
