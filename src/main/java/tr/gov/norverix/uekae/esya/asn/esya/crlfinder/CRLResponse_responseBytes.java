/*
 * Stores an ASN.1 SEQUENCE OF octet strings as an array. decode reads octet strings until the
 * enclosing length is used up. encode writes the array from the last element to the first and can
 * add the SEQUENCE header. print lists each element under an indexed name. All three loops read
 * the static CRLResponseStatus.continueFlag, which another class holds, and when it is true each
 * loop stops after its first element.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class CRLResponse_responseBytes extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * The no-argument constructor leaves this null; encode and getLength read its length, so they
     * need it set first, while print checks for null.
     */
    public Asn1OctetString[] elements;

    public CRLResponse_responseBytes() {
        elements = null;
    }

    public CRLResponse_responseBytes(int n) {
        elements = new Asn1OctetString[n];
    }

    public CRLResponse_responseBytes(Asn1OctetString[] arr) {
        elements = arr;
    }

    /**
     * When implicit is false, berTLen must already be the content length; when it is true, the
     * SEQUENCE tag is matched and its length replaces berTLen.
     */
    public void decode(Asn1BerDecodeBuffer ba, boolean implicit, int berTLen) {
        boolean explicit = CRLResponseStatus.continueFlag;
        try {
            if (implicit)
                berTLen = Asn1Type.matchTag(ba, Asn1Tag.SEQUENCE);

            // The element count is known only when the context expires, so elements go into a list
            // first and are copied into the array afterwards.
            LinkedList array = new LinkedList();
            Asn1BerDecodeContext cxt = new Asn1BerDecodeContext(ba, berTLen);

            while (!cxt.expired()) {
                Asn1OctetString elem = new Asn1OctetString();
                elem.decode(ba, true, 0);

                array.add( elem);

                if (explicit) break;
            }
            elements = new Asn1OctetString[array.size()];
            array.toArray(elements);
        } catch (Asn1Exception ae) {
            throw ae;
        }
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean tag) {
        int sEncLen = 0;
        boolean explicit = CRLResponseStatus.continueFlag;
        int i;

        // The header is added after the contents, so the buffer fills from the end; going from the
        // highest index down keeps the original element order in the output.
        for (i = elements.length - 1; i >= 0; i--) {
            sEncLen += elements[i].encode(buf, true);
            if (explicit) break;
        }

        // The header needs the total content length, so it comes last: for example, two elements
        // that encode to 4 bytes each give sEncLen 8 before the header.
        if (tag)
            sEncLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, sEncLen);

        return sEncLen;
    }

    /**
     * Returns the number of elements, not a byte count.
     */
    public int getLength() {
        return elements.length;
    }

    public void print(PrintStream out, String varName, int level) {
        boolean explicit = CRLResponseStatus.continueFlag;
        int i;

        if (elements != null) {

            for (i = 0; i < elements.length; i++) {
                String lbuf = varName + "[" + i + "]";

                elements[i].print(out, lbuf, level);
                if (explicit) break;
            }
        }
    }

    static {
        // Passes this package's DecodeKeys.KEY to Asn1Type.setKey when the class loads.
        Asn1Type.setKey(tr.gov.norverix.uekae.esya.asn.esya.crlfinder.DecodeKeys.KEY);
    }
}
