/*
 * Pairs a hash algorithm identifier with hashed message bytes and converts the pair to and from a
 * BER SEQUENCE through the runtime's decode, encode and print hooks. decode expects the
 * AlgorithmIdentifier SEQUENCE followed by an OCTET STRING. encode writes the two in reverse and
 * then the outer header. The public static decodeCount is read at the start of decode and encode,
 * both here and in ESYAReqEx, and ESYAReqEx.decode can set it, so both classes depend on its
 * value. The static initializer fills the label table and registers the runtime key when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class MessageImprint extends Asn1Type {

    public MessageImprint() {
        init();
    }

    /**
     * tbs becomes hashAlgorithm and the signature bytes are wrapped as the hashedMessage octet
     * string.
     */
    public MessageImprint(AlgorithmIdentifier tbs, byte[] signature) {
        hashAlgorithm = tbs;
        hashedMessage = new Asn1OctetString(signature);
    }

    public MessageImprint(AlgorithmIdentifier hashAlgorithm, Asn1OctetString hashedMessage) {
        this.hashAlgorithm = hashAlgorithm;
        this.hashedMessage = hashedMessage;
    }

    /**
     * Same flag and length rule as other runtime types: with flag true the outer SEQUENCE tag is
     * matched here and i becomes its content length. Unlike ESYAReqEx.decode, this method never
     * changes decodeCount.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
            throws Asn1Exception {
        int j = decodeCount;
        i = flag ? com.solnero.asn1j.runtime.Asn1Type.matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE) : i;
        init();
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
        IntHolder intholder = new IntHolder();
        // Class 0, form 32 and number 16 match a constructed universal SEQUENCE, which is how the
        // AlgorithmIdentifier is encoded.
        if (!asn1berdecodecontext.matchElemTag((short) 0, (short) 32, 16, intholder, false)) {
            throw new Asn1MissingRequiredException(asn1berdecodebuffer, fieldLabels[6]);
        }
        hashAlgorithm = new AlgorithmIdentifier();
        hashAlgorithm.decode(asn1berdecodebuffer, true, intholder.value);
        // A nonzero counter makes decoding fail after the first element
        if (j != 0) {
            throw new Asn1MissingRequiredException(asn1berdecodebuffer, fieldLabels[6]);
        }
        if (!asn1berdecodecontext.matchElemTag((short) 0, (short) 0, 4, intholder, false)) {
            throw new Asn1MissingRequiredException(asn1berdecodebuffer, fieldLabels[5]);
        }
        hashedMessage = new Asn1OctetString();
        hashedMessage.decode(asn1berdecodebuffer, true, intholder.value);
        // Trailing content is accepted unless it starts with another SEQUENCE or OCTET STRING,
        // which would be a repeated element.
        if (!asn1berdecodecontext.expired()) {
            Asn1Tag asn1tag = asn1berdecodebuffer.peekTag();
            if (asn1tag.equals((short) 0, (short) 32, 16) || asn1tag.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
     * hashedMessage is written before hashAlgorithm because the content is built last element
     * first; the returned total includes the header only when flag is true. Example: a 20-byte
     * hash encodes to 22 bytes with its tag and length, an 11-byte identifier brings j to 33, and
     * the SEQUENCE header adds 2, giving 35.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
            throws Asn1Exception {
        int i = decodeCount;
        int j = 0;
        if (hashedMessage != null) {
            j += hashedMessage.encode(asn1berencodebuffer, true);
        } else {
            throw new Asn1MissingRequiredException(fieldLabels[1]);
        }
        // A nonzero counter makes encoding fail after the first element
        if (i != 0) {
            throw new Asn1MissingRequiredException(fieldLabels[1]);
        }
        if (hashAlgorithm != null) {
            j += hashAlgorithm.encode(asn1berencodebuffer, true);
        } else {
            throw new Asn1MissingRequiredException(fieldLabels[0]);
        }
        if (flag) {
            j += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, j);
        }
        return j;
    }

    /**
     * Clears both fields; decode relies on this so a failed decode leaves no element from an
     * earlier one.
     */
    public void init() {
        hashAlgorithm = null;
        hashedMessage = null;
    }

    /**
     * Prints a header line, then each non-null field one indent level deeper, then a blank line at
     * the original indent.
     */
    @Override
    public void print(PrintStream printstream, String s, int i) {
        indent(printstream, i);
        printstream.println(s + fieldLabels[2]);
        if (hashAlgorithm != null)
            hashAlgorithm.print(printstream, fieldLabels[3], i + 1);
        if (hashedMessage != null)
            hashedMessage.print(printstream, fieldLabels[4], i + 1);
        indent(printstream, i);
        printstream.println("");
    }

    /**
     * Shared by every instance and read by ESYAReqEx too; its value when decode or encode starts
     * decides whether they get past their first element.
     */
    public static int decodeCount;
    private static final long serialVersionUID = 55;
    /**
     * Seven entries, indexed separately by decode, encode and print.
     */
    private static final String[] fieldLabels;
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString hashedMessage;

    // Decodes the element labels, then registers the runtime key
    static {
        // Same loop as in ESYAReqEx but with its own five-entry mask cycle: n runs from -1 to 5
        // and i from 0 to 6, filling the seven slots in order.
        String[] s = new String[7];
        int n = -1;
        String o = "";

        int i = 0;

        label1:
        while (true) {
            char ac[] = o.toCharArray();
            int j = 0;
            int k = ac.length;
            int l = k == 1 ? 1 : 0;

            do {
                if (l != 0) {
                    char c = ac[j];
                    char c1;

                    switch (j % 5) {
                        default:
                            c1 = '/';
                            break;

                        case 0:
                            c1 = 'C';
                            break;

                        case 1:
                            c1 = 'B';
                            break;

                        case 2:
                            c1 = '\t';
                            break;

                        case 3:
                            c1 = 'l';
                            break;
                    }
                    ac[j] = (char) (c ^ c1);
                    j++;
                }
                l = 1;
            } while (k > j);

            o = (new String(ac)).intern();
            switch (n) {
                case 0:
                    s[i] = o;
                    o = "";
                    n = 1;
                    i = 2;
                    break;

                case 1:
                    s[i] = o;
                    o = "";
                    n = 2;
                    i = 3;
                    break;

                case 2:
                    s[i] = o;
                    o = "";
                    n = 3;
                    i = 4;
                    break;

                case 3:
                    s[i] = o;
                    o = "";
                    n = 4;
                    i = 5;
                    break;

                case 4:
                    s[i] = o;
                    i = 6;
                    o = "";
                    n = 5;
                    break;

                // Slot 6 is last; fieldLabels is assigned and the key registered only after all
                // seven slots hold values.
                case 5:
                    s[i] = o;
                    fieldLabels = s;
                    Asn1Type.setKey(KeyProvider.key);
                    break label1;

                default:
                    s[i] = o;
                    o = "";
                    n = 0;
                    i = 1;
                    break;
            }
        }
    }
}
