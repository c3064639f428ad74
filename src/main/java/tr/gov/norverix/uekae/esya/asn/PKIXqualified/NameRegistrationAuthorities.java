/*
 * Encodes and decodes a SEQUENCE OF GeneralName that must hold at least one entry, keeping the
 * entries in the public elements array. decode collects names until the content length is used up
 * and then enforces the minimum. encode enforces it first and then writes the entries and the
 * optional SEQUENCE header. The decode, encode and print loops read QCStatement.skipFlag and stop
 * after one element when it is nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class NameRegistrationAuthorities extends Asn1Type {

    public NameRegistrationAuthorities()
    {
        elements = null;
    }

    public NameRegistrationAuthorities(int i)
    {
        // Creates an array of i null slots that must be filled before encode or print.
        elements = new GeneralName[i];
    }

    public NameRegistrationAuthorities(GeneralName elements[])
    {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTagging, int i)
    {
        int skip = QCStatement.skipFlag;
        if(explicitTagging)
        {
            try
            {
                // With explicit tagging, i is replaced by the content length that follows the
                // SEQUENCE tag. Otherwise the caller's i is used as that length.
                i = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
            }
            catch(Asn1Exception e)
            {
                throw e;
            }
        }
        LinkedList list = new LinkedList();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, i);
        // The context tracks how much of the i content bytes has been read, and each GeneralName
        // decodes with its own tag.
        while(!context.expired())
        {
            GeneralName name = new GeneralName();
            name.decode(buffer, true, 0);
            list.add(name);
            if(skip != 0)
                break;
        }
        try
        {
            elements = new GeneralName[list.size()];
            list.toArray(elements);
            // Checked only after all names are read. An empty SEQUENCE yields a zero-length array
            // and throws with 0.
            if(elements.length < 1)
                throw new Asn1ConsVioException(errorMessages[1], elements.length);
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTagging)
    {
        int skip = QCStatement.skipFlag;
        int i = 0;
        try
        {
            // The minimum is enforced before anything is written to the buffer.
            if(elements.length < 1)
                throw new Asn1ConsVioException(errorMessages[0], elements.length);
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        // Walks from the last element to the first and sums the byte counts returned by each
        // encode.
        for(int j = elements.length - 1; j >= 0;)
        {
            i += elements[j].encode(buffer, true);
            j--;
            if(skip != 0)
                break;
        }

        // The header is written after the contents because its length is the sum just computed.
        // For example, two names of 10 and 12 bytes give i = 22, and the return value is 22 plus
        // the tag and length bytes.
        if(explicitTagging)
            i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        return i;
    }

    @Override
    public int getLength()
    {
        // Returns the number of elements, not a byte length.
        return elements.length;
    }

    @Override
    public void print(PrintStream stream, String s, int i)
    {
        int skip = QCStatement.skipFlag;
        if(elements != null)
        {
            int j = 0;
            do
            {
                // Stops once every element has been printed. A null array prints nothing, and each
                // entry is labeled from s and its index j.
                if(j >= elements.length)
                    return;
                String s1 = s + "" + j + "";
                elements[j].print(stream, s1, i);
                j++;
            } while(skip == 0);
        }
    }

    private static final long serialVersionUID = 55L;
    private static final String errorMessages[];
    /**
     * Null after the no-argument constructor, otherwise the array passed in or allocated.
     */
    public GeneralName elements[];

    static
    {
        // each string is XOR-decoded with a five-value repeating key
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            if (chars.length > 0) do
            {
                int keyIndex = pos % 5;
                chars[pos] = (char)(chars[pos] ^ (keyIndex == 0 ? 58 : keyIndex == 1 ? 19 : keyIndex == 2 ? 61 : keyIndex == 3 ? 53 : 120));
                pos++;
            } while(pos < chars.length);
            decoded[index] = (new String(chars)).intern();
        }
        errorMessages = decoded;
        Asn1Type.setKey(DecodeKeys.key);
    }


}
