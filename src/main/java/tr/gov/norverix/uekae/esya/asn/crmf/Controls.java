/*
 * Holds a non-empty sequence of AttributeTypeAndValue items and converts it to and from BER with
 * the ASN.1 runtime. decode reads items until the enclosing length runs out, collects them in a
 * list and then copies them into elements. encode writes the items from last to first and then
 * prepends the SEQUENCE header, since each header is written after the content it covers. Both
 * directions reject an empty array with a size constraint violation.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;

public class Controls extends Asn1Type {

    private static final String[] messages;
    private static final long serialVersionUID = 55;

    static {
        String[] strings = new String[2];
        strings[0] = decodeString("");
        strings[1] = decodeString("");
        messages = strings;
        Asn1Type.setKey(DecodeKeys.key);
    }

    /**
     * Stays null after the no-argument constructor; encode and getLength read its length directly,
     * so it must be set before either is called.
     */
    public AttributeTypeAndValue elements[];

    public Controls() {
        elements = null;
    }

    /**
     * Creates i empty slots; every slot has to be filled before encode, which calls encode on each
     * element.
     */
    public Controls(int i) {
        elements = new AttributeTypeAndValue[i];
    }

    public Controls(AttributeTypeAndValue elements[]) {
        this.elements = elements;
    }

    // Reverses the XOR masking applied to the string literals
    private static String decodeString(String s) {
        char[] cs = s.toCharArray();
        for (int j = 0; j < cs.length; j++) {
            int k = j % 5;
            cs[j] = (char) (cs[j] ^ (k == 0 ? 37 : k == 1 ? 65 : k == 2 ? 13 : k == 3 ? 45 : 39));
        }
        return new String(cs).intern();
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int i)
        throws Asn1Exception {
        int guard;
        guard = CertId.guardFlag;
        if (explicit) {
            try {
                // When explicit, the outer SEQUENCE tag is consumed and its length replaces i;
                // otherwise i must already be the content length given by the caller.
                i = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        LinkedList list = new LinkedList();
        // The context counts down the i content bytes, so expired() turns true exactly at the end
        // of this sequence's content.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, i);
        // The loop repeats only while the guard read at entry is zero; with a nonzero guard at
        // most one item is read.
        do {
            if (context.expired())
                break;
            AttributeTypeAndValue value = new AttributeTypeAndValue();
            // Each item carries its own SEQUENCE tag, so it is decoded with explicit true and its
            // length taken from that tag.
            value.decode(buffer, true, 0);
            list.add(value);
        } while (guard == 0);
        try {
            elements = new AttributeTypeAndValue[list.size()];
            list.toArray(elements);
            // An empty sequence produces a zero-length array here and is rejected with messages[0]
            // and the count 0.
            if (elements.length < 1)
                throw new Asn1ConsVioException(messages[0], elements.length);
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception {
        int guard;
        guard = CertId.guardFlag;
        int i;
        try {
            i = 0;
            if (elements.length < 1)
                throw new Asn1ConsVioException(messages[1], elements.length);
        } catch (Asn1Exception e) {
            throw e;
        }
        int j;
        // Walks backwards so that element 0 ends up first in the output; with three elements the
        // order is 2, 1, 0, and i sums their byte counts.
        for (j = elements.length - 1; j >= 0; j--) {
            i += elements[j].encode(buffer, true);
            if (guard != 0)
                break;
        }

        // The header covers the i content bytes; for 10 content bytes a two-byte tag and length
        // are added and 12 is returned.
        if (explicit)
            i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        return i;
    }

    @Override
    public int getLength() {
        // Returns the number of items, not a byte length.
        return elements.length;
    }

    @Override
    public void print(PrintStream stream, String s, int i) {
        int guard;
        guard = CertId.guardFlag;
        // Prints nothing when elements is null; otherwise each item is printed at the same indent
        // i with a label built from s and its index.
        if (elements != null) {
            int j = 0;
            do {
                if (j >= elements.length)
                    return;
                String s1 = s + "" + j + "";
                elements[j].print(stream, s1, i);
                j++;
            } while (guard == 0);
        }
    }
}
