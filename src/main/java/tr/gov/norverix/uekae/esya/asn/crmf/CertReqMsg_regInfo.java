/*
 * Holds a list of AttributeTypeAndValue entries and moves it to and from BER as a SEQUENCE OF.
 * decode collects entries until the enclosing length is used up, then requires at least one;
 * encode checks the same lower bound before writing anything. The static block must fill
 * errorMessages before either size check can report a failure.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;

public class CertReqMsg_regInfo extends Asn1Type {

    /**
     * Filled once by the static block: index 0 is the decode size error, index 1 the encode size
     * error.
     */
    static private final String[] errorMessages;
    private static final long serialVersionUID = 0x37L;

    // Decodes the string table and sets the runtime key.
    static {
        String[] decoded = new String[2];
        int state = -1;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int pos = 0;
            // pending starts true only for one-character input; otherwise the loop alternates
            // between transforming the character at pos and checking whether pos has reached
            // length.
            boolean pending = length == 1;
            while (true) {
                if (pending) {
                    int next = pos;
                    while (true) {
                        char c = chars[pos];
                        int mask = next % 5;
                        // Each character is XORed with a value chosen by its position modulo 5, so
                        // the pattern of values repeats every five characters.
                        chars[pos] = (char) (c ^ (mask != 0 ? mask != 1 ? mask != 2 ? mask != 3 ? 67 : 32 : 41 : 24 : 103));
                        next++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = next;
                    pending = false;
                    continue;
                }
                if (length <= pos) {
                    String elem = new String(chars).intern();
                    // state starts at -1, so the first finished string goes to slot 0 and the loop
                    // restarts; the second one fills slot 1 and publishes the array.
                    if (state != 0) {
                        decoded[slot] = elem;
                        state = 0;
                        slot = 1;
                        break;
                    }
                    decoded[slot] = elem;
                    errorMessages = decoded;
                    Asn1Type.setKey(DecodeKeys.key);
                    break outer;
                }
                pending = true;
            }
        }
    }

    /**
     * Null after the no-argument constructor, so it must be assigned before encode or getLength
     * read its length.
     */
    public AttributeTypeAndValue[] elements;

    public CertReqMsg_regInfo () {
        this.elements = null;
    }

    /**
     * Allocates n empty slots; each one must be filled before encode, which calls encode on every
     * entry.
     */
    public CertReqMsg_regInfo (int n) {
        this.elements = new AttributeTypeAndValue[n];
    }

    public CertReqMsg_regInfo (AttributeTypeAndValue[] v) {
        this.elements = v;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer per, boolean b, int lenLimit) {
        // a set guard flag stops the loop after one element
        int guard = CertId.guardFlag;
        if (b) {
            // With explicit tagging the outer SEQUENCE tag is consumed here, and its content
            // length replaces lenLimit, bounding the element loop.
            lenLimit = matchTag (per, Asn1Tag.SEQUENCE);
        }

        LinkedList<AttributeTypeAndValue> arr = new LinkedList<>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (per, lenLimit);
        // Each pass decodes one complete tagged entry; the context reports expiry once the bytes
        // read reach the limit.
        while (!context.expired()) {
            AttributeTypeAndValue comp = new AttributeTypeAndValue ();
            comp.decode(per, true, 0);
            arr.add(comp);
            if (guard != 0) {
                break;
            }
        }
        // Three entries in the input give a three-element array, while an empty SEQUENCE gives
        // size 0 and trips the check below.
        elements = new AttributeTypeAndValue[arr.size()];
        arr.toArray (elements);

        int size = elements.length;
        if (size < 1)
            throw new Asn1ConsVioException (errorMessages[0], size);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer per, boolean b) {
        int guard = CertId.guardFlag;
        int size = elements.length;
        if (size < 1)
            throw new Asn1ConsVioException (errorMessages[1], size);

        int _sz = 0;
        // Runs from last to first because the encode buffer grows from the end, so the first
        // element ends up first in the output.
        for (int i = elements.length - 1; i >= 0; --i) {
            _sz += elements[i].encode(per, true);
            if (guard != 0) {
                break;
            }
        }

        // _sz counts content bytes only; the SEQUENCE tag and length are added on top when b is
        // true.
        return b ? _sz + per.encodeTagAndLength(Asn1Tag.SEQUENCE, _sz) : _sz;
    }

    /**
     * Get the number of array elements
     */
    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public void print(PrintStream ps, String tag, int level) {
        int guard = CertId.guardFlag;
        if (elements != null) {
            int i = 0;
            do {
                if (i >= elements.length) {
                    return;
                }
                // Labels each entry with the tag followed by its index, so entries are printed as
                // tag0, tag1, tag2 and so on.
                String text = tag + "" + i + "";
                elements[i].print(ps, text, level);
                ++i;
            } while (guard == 0);
        }
    }

}
