/*
 * Decodes, encodes and prints a SEQUENCE of Challenge values held in the public elements array.
 * Unlike the certificate and message lists, it accepts an empty list in both directions. When
 * explicit is false, decode uses the caller's result as the content length and encode leaves out
 * the SEQUENCE header. Each loop also reads the shared PKIStatusInfo.breakLoops flag.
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

public class POPODecKeyChallContent extends Asn1Type
{

    public POPODecKeyChallContent() {
        elements = null;
    }

    public POPODecKeyChallContent(int numElems) {
        elements = new Challenge[numElems];
    }

    public POPODecKeyChallContent(Challenge[] elements) {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer berBuf, boolean explicit, int result)
    {
        Asn1BerDecodeContext menu_context;
        LinkedList menu_list;
        boolean codariron;
        Challenge tempArray_element;

        try
        {
            if (explicit)
            {
                // Without explicit, result must already hold the SEQUENCE content length, since
                // the context below stops reading when that many bytes are used.
                result = matchTag(berBuf, Asn1Tag.SEQUENCE);
            }


            codariron = PKIStatusInfo.breakLoops;
            menu_list = new LinkedList();
            menu_context = new Asn1BerDecodeContext(berBuf, result);

            while (!menu_context.expired()) {
                tempArray_element = new Challenge();
                // Each Challenge matches its own tag and length, so this loop needs no per-element
                // tag handling.
                tempArray_element.decode(berBuf, true, 0);
                menu_list.add(tempArray_element);

                if(codariron) break;
            }
            // Zero elements give an empty array rather than an error.
            elements = new Challenge[menu_list.size()];
            menu_list.toArray(elements);
        }
        catch (Asn1Exception e) {
            throw e;
        }

    }

    @Override
    public void print(PrintStream pStream, String prefix, int indent) {
        boolean codariron;

        codariron = PKIStatusInfo.breakLoops;
        if (elements != null) {
            for (int i = 0; i < elements.length; i ++) {
                // Labels are bracketed, so prefix "c" gives c[0], c[1] and so on.
                elements[i].print(pStream, prefix + "[" + i + "]", indent);
                if(codariron) break;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer berBuf, boolean explicit) {
        int i;
        int total;
        int temp;
        boolean codariron;

        try{

            total = 0;
            codariron = PKIStatusInfo.breakLoops;

            // Reverse order suits the backward-filling buffer, so the output keeps the array
            // order. elements must not be null but may be empty: then total stays 0, and with
            // explicit only the two-byte header for length 0 is written.
            for (i = elements.length-1; i >= 0; i --)
            {
                temp = elements[i].encode(berBuf, true);
                total += temp;
                if(codariron) break;
            }

            if (explicit)
            {
                total += berBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
            }
        }
        catch (Asn1Exception e){
            throw e;
        }
        return total;
    }

    @Override
    public int getLength() {
        // Element count, not byte length; elements must be set first.
        return elements.length;
    }

    public Challenge[] elements;

    private static final long serialVersionUID = 55L;

    static
    {
        Asn1Type.setKey(AsnKeys.key);
    }
}
