/*
 * Decodes, encodes and prints a SEQUENCE of one or more PKIMessage values kept in the public
 * elements array. When explicit is false, decode expects the caller to have matched the SEQUENCE
 * tag already and to pass its content length as result. In the same case encode writes only the
 * elements, leaving the SEQUENCE header to the caller. Elements are decoded in order until that
 * length is used up and encoded from last to first. An empty list is rejected in both directions,
 * and each loop also reads the shared PKIStatusInfo.breakLoops flag.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class PKIMessages extends Asn1Type
{

    public PKIMessages() {
        elements = null;
    }

    public PKIMessages(int numElems) {
        elements = new PKIMessage[numElems];
    }

    public PKIMessages(PKIMessage[] elements) {
        this.elements = elements;
    }

    public void decode(Asn1BerDecodeBuffer berBuf, boolean explicit, int result)
    {
        Asn1BerDecodeContext menu_context;
        LinkedList menu_list;
        boolean codariron;
        PKIMessage tempArray_element;

        try
        {
            if (explicit)
            {
                // When explicit is false this match is skipped, so result must already hold the
                // SEQUENCE content length; the loop below ends when that many bytes have been
                // consumed.
                result = matchTag(berBuf, Asn1Tag.SEQUENCE);
            }

            codariron = PKIStatusInfo.breakLoops;
            menu_list = new LinkedList();
            // Each PKIMessage reads its own tag and length, and the list gathers them because the
            // count is not known in advance.
            menu_context = new Asn1BerDecodeContext(berBuf, result);

            while (!menu_context.expired()) {
                tempArray_element = new PKIMessage();
                tempArray_element.decode(berBuf, true, 0);
                menu_list.add(tempArray_element);

                if(codariron) break;
            }
            elements = new PKIMessage[menu_list.size()];
            menu_list.toArray(elements);

            // An empty SEQUENCE is decoded fully and then rejected, since at least one message is
            // required.
            if (elements.length < 1) {
                throw new Asn1ConsVioException(messages[1], elements.length);
            }
        }
        catch (Asn1Exception e){
            throw e;
        }

    }

    @Override
    public void print(PrintStream pStream, String prefix, int indent) {
        boolean codariron;

        codariron = PKIStatusInfo.breakLoops;
        if (elements != null) {
            for (int i = 0; i < elements.length; i ++) {
                // Labels are the prefix followed directly by the index, so "msg" and index 2 give
                // "msg2".
                elements[i].print(pStream, prefix + "" + i + "", indent);
                if(codariron) break;
            }
        }
    }

    public int encode(Asn1BerEncodeBuffer berBuf, boolean explicit) {
        int i;
        int total;
        int temp;
        boolean codariron;

        try{
            // Rejected before any byte is written, so a failed call leaves the buffer as it was.
            if (elements.length < 1)
            {
                throw new Asn1ConsVioException(messages[0], elements.length);
            }
            total = 0;
            codariron = PKIStatusInfo.breakLoops;

            // Encoding runs from the last element to the first because the buffer grows backwards.
            // Three messages of 100, 50 and 40 bytes give a total of 190 before any header.
            for (i = elements.length-1; i >= 0; i --)
            {
                temp = elements[i].encode(berBuf, true);
                total += temp;
                if(codariron) break;
            }

            if (explicit)
            {
                // Without explicit, the return value counts only element bytes, so a caller that
                // adds its own tag must use it as the content length.
                total += berBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
            }
        }
        catch (Asn1Exception e)
        {
            throw e;
        }
        return total;
    }

    @Override
    public int getLength() {
        // Counts messages, not bytes; elements must be set first.
        return elements.length;
    }

    public PKIMessage[] elements;

    private static final long serialVersionUID = 55L;

    private static final String[] messages;

    static
    {
        // each message is stored XOR-masked with a five-value repeating key
        String messagesd[] = new String[2];
        for (int n = 0; n < messagesd.length; n++)
        {
            char c[] = "".toCharArray();
            int cn = c.length;
            for (int i = 0; i < cn; i++)
            {
                int k = i % 5;
                c[i] = (char) (c[i] ^ (k == 0 ? 34 : k == 1 ? 63 : k == 2 ? 114 : k == 3 ? 14 : 76));
            }
            messagesd[n] = new String(c).intern();
        }
        // messages[1] is the decode error text for an empty list, and messages[0] the encode one.
        messages = messagesd;
        Asn1Type.setKey(AsnKeys.key);
    }
}
