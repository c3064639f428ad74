/*
 * Decodes, encodes and prints a list of one or more CMPCertificate values held in the public
 * elements array. The list is carried as a SEQUENCE that may be wrapped in the context-specific
 * constructed tag [1] given by TAG. decode reads the outer tags, then lets each CMPCertificate
 * read its own tagged element until the SEQUENCE content is used up. encode writes the elements
 * from last to first, then adds the SEQUENCE header and, if asked, the [1] header. Both directions
 * reject an empty list with Asn1ConsVioException, and each loop also reads the shared
 * PKIStatusInfo.breakLoops flag.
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

public class PKIMessage_extraCerts extends Asn1Type
{
    /**
     * Class 128 is context-specific and 32 marks a constructed encoding, so this is the [1] tag
     * that wraps the SEQUENCE when explicit is true.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 1);

    public PKIMessage_extraCerts() {
        elements = null;
    }

    public PKIMessage_extraCerts(int numElems) {
        elements = new CMPCertificate[numElems];
    }

    public PKIMessage_extraCerts(CMPCertificate[] elements) {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer berBuf, boolean explicit, int result)
    {
        Asn1BerDecodeContext menu_context;
        LinkedList menu_list;
        boolean codariron;
        CMPCertificate tempArray_element;

        try
        {
            if (explicit)
            {
                // The length returned for the outer [1] tag is not kept. The SEQUENCE tag is
                // matched next in every case, and its content length replaces the caller's result.
                matchTag(berBuf, TAG);
            }

            result = matchTag(berBuf, Asn1Tag.SEQUENCE);
            codariron = PKIStatusInfo.breakLoops;
            menu_list = new LinkedList();
            // The context tracks how many of the result content bytes remain, so expired() becomes
            // true once every element inside the SEQUENCE has been read.
            menu_context = new Asn1BerDecodeContext(berBuf, result);

            while (!menu_context.expired()) {
                tempArray_element = new CMPCertificate();
                // Passing true with length 0 makes each certificate match its own tag and length
                // rather than relying on one matched here.
                tempArray_element.decode(berBuf, true, 0);
                menu_list.add(tempArray_element);

                if(codariron) break;
            }
            // The list grows as elements are found because their count is unknown until the
            // content ends; it is then copied into an array of exactly that size.
            elements = new CMPCertificate[menu_list.size()];
            menu_list.toArray(elements);

            // At least one certificate is required, so an empty SEQUENCE is rejected after
            // decoding.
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
                // The index is appended straight to the prefix with no brackets, so prefix "c"
                // gives labels c0, c1 and so on.
                elements[i].print(pStream, prefix + "" + i + "", indent);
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
            // Checked before anything is written, so an empty list leaves the buffer untouched;
            // elements must not be null here.
            if (elements.length < 1)
            {
                throw new Asn1ConsVioException(messages[0], elements.length);
            }
            total = 0;
            codariron = PKIStatusInfo.breakLoops;

            // Elements are encoded last to first, and headers after their content, because the
            // buffer is filled from the end backwards; the resulting bytes keep the array order.
            for (i = elements.length-1; i >= 0; i --)
            {
                temp = elements[i].encode(berBuf, true);
                total += temp;
                if(codariron) break;
            }

            // total is the content length at this point. For two certificates of 10 and 20 bytes
            // it is 30, a two-byte SEQUENCE header makes it 32, and the [1] header, when explicit,
            // adds two more for 34.
            total += berBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, total);

            if (explicit)
            {
                total += berBuf.encodeTagAndLength(TAG, total);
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
        // Returns the number of elements, not an encoded byte length; elements must not be null.
        return elements.length;
    }

    public CMPCertificate[] elements;

    private static final long serialVersionUID = 55L;


    private static final String[] messages;

    static
    {
        // each message is stored XOR-masked with a five-value repeating key
        String[] messagesd = new String[2];
        for (int n = 0; n < messagesd.length; n++)
        {
            char cc[] = "".toCharArray();
            int cn = cc.length;
            for (int i = 0; i < cn; i++)
            {
                int k = i % 5;
                cc[i] = (char) (cc[i] ^ (k == 0 ? 113 : k == 1 ? 49 : k == 2 ? 87 : k == 3 ? 101 : 53));
            }
            messagesd[n] = new String(cc).intern();
        }
        // messages[0] is the exception text for an empty list on encode, and messages[1] the one
        // on decode.
        messages = messagesd;
        Asn1Type.setKey(AsnKeys.key);
    }

}
