/*
 * Wraps a BER SEQUENCE OF PollReqContent_element as an array. decode loops over children until the
 * outer length is used up, and each child reads its own SEQUENCE tag. encode emits children from
 * the highest index down, then the SEQUENCE tag and length, and print gives each child an indexed
 * name such as field[0].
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

public class PollReqContent extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Left null by the no-argument constructor; encode and getLength dereference it, so it must be
     * filled first.
     */
    public PollReqContent_element[] elements;

    static {
        Asn1Type.setKey(RuntimeKey.VALUE);
    }

    public PollReqContent() {
        elements = null;
    }

    public PollReqContent(int length) {
        elements = new PollReqContent_element[length];
    }

    public PollReqContent(PollReqContent_element[] values) {
        elements = values;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
        int l;

        if (explicit)
            try {
                l = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        else
            l = implicitLength;

        // A list collects the children because their count is unknown until the content length is
        // used up; with a zero length the result is an empty array.
        LinkedList<PollReqContent_element> values = new LinkedList<PollReqContent_element>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, l);

        while (!context.expired()) {
            PollReqContent_element value = new PollReqContent_element();

            value.decode(buffer, true, 0);
            values.add(value);
            // A true PKIStatusInfo.breakLoops flag ends the loop after the current child.
            if (PKIStatusInfo.breakLoops)
                break;
        }

        elements = (PollReqContent_element[]) values.toArray(new PollReqContent_element[0]);
        return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        int totalLength = 0;

        // Encoding from the last element first suits a buffer written from its end, so element 0
        // still comes first in the output; the length is prefixed only after all contents are
        // written.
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
