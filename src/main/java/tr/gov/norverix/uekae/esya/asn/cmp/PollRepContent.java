/*
 * Holds a BER SEQUENCE OF PollRepContent_element values as a plain array. decode reads children
 * one by one until the enclosing length runs out, gathers them in a list, then copies them to the
 * array. encode writes them back last to first and adds the SEQUENCE header afterwards, and print
 * shows each child under the field name plus its index.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class PollRepContent extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Null after the no-argument constructor until decode or an assignment sets it; encode and
     * getLength read its length, so they need it set first.
     */
    public PollRepContent_element[] elements;

    static {
        Asn1Type.setKey(RuntimeKey.VALUE);
    }

    public PollRepContent() {
        elements = null;
    }

    public PollRepContent(int length) {
        elements = new PollRepContent_element[length];
    }

    public PollRepContent(PollRepContent_element[] values) {
        elements = values;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
        int l;

        // When explicit is false the caller has already read the tag and passes the content length
        // in as implicitLength.
        if (explicit)
            try {
                l = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        else
            l = implicitLength;

        LinkedList<PollRepContent_element> values = new LinkedList<PollRepContent_element>();
        // Reading is bounded to l bytes; for an l of 0 the loop is skipped and elements becomes an
        // empty array, not null.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, l);

        while (!context.expired()) {
            PollRepContent_element value = new PollRepContent_element();

            value.decode(buffer, true, 0);
            values.add(value);
            if (PKIStatusInfo.breakLoops)
                break;
        }

        elements = (PollRepContent_element[]) values.toArray(new PollRepContent_element[0]);
        return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        int totalLength = 0;

        // Runs backwards because the header below is written after the contents, so the buffer
        // fills from its end and the output keeps array order.
        for (int i = elements.length - 1; i >= 0; i--) {
            totalLength += elements[i].encode(buffer, true);
            if (PKIStatusInfo.breakLoops)
                break;
        }
        if (explicit)
            totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public void print(PrintStream out, String fieldName, int indent) {
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                String index = fieldName + "[" + i + "]";

                elements[i].print(out, index, indent);
                if (PKIStatusInfo.breakLoops)
                    break;
            }
        }
        return;
    }

}
