/*
 * Holds a BER SEQUENCE OF Target in the public elements array. decode gathers Target values into a
 * list until the sequence content is used up, then copies them into a new array. encode writes the
 * entries from last to first so that they come out in array order, and print labels each entry
 * with its index.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.util.LinkedList;

public class Targets extends Asn1Type
{

    /**
     * elements stays null until decode or direct assignment; encode and getLength read
     * elements.length and need it set.
     */
    public Targets()
    {
        elements = null;
    }


    /**
     * Every slot starts null and must be filled before encode or print.
     */
    public Targets(int size)
    {
        elements = new Target[size];
    }


    public Targets(Target[] elements)
    {
        this.elements = elements;
    }

    public void decode(Asn1BerDecodeBuffer decbuf, boolean explicit, int implicitLen)
    {
        boolean expired = IssuerSerial.flag;

        if(explicit)
            implicitLen = matchTag(decbuf, Asn1Tag.SEQUENCE);


        LinkedList _list = new LinkedList();


        Asn1BerDecodeContext seqof = new Asn1BerDecodeContext(decbuf, implicitLen);

        // The loop stops once the context has consumed implicitLen bytes, so an empty sequence
        // yields a zero-length array.
        do
        {
            if (!seqof.expired())
            {
                Target elem = new Target();
                // Target.decode reads its own tag and length and ignores both arguments passed
                // here.
                elem.decode(decbuf, true, 0);
                _list.add(elem);
            }
            else break;

            if (expired)
            break;
        }
        while(true);

        elements = new Target[_list.size()];
        _list.toArray(elements);
    }


    public int encode(Asn1BerEncodeBuffer encbuf, boolean explicit)
    {
        int size = 0;
        boolean expired = IssuerSerial.flag;

        int _i;

        // The loop runs in reverse because each encoding goes in front of earlier output, so
        // elements[0] ends up first; three targets of 5, 7 and 9 bytes total 21 before the header.
        for (_i = elements.length - 1; _i >= 0; _i--)
        {
            int seqlen = elements[_i].encode(encbuf, true);
            size += seqlen;

            if (expired)
            break;
        }

        if(explicit)
            size += encbuf.encodeTagAndLength (Asn1Tag.SEQUENCE, size);

        return size;
    }


    public int getLength()
    {
        return elements.length;
    }


    public void print(java.io.PrintStream ps, String lead, int indent)
    {
        boolean expired = IssuerSerial.flag;
        String indexString;


        if(elements != null)
        {
        for (int _i = 0; _i < elements.length; _i++)
        {
            // Each entry is printed under the lead followed by its index, such as lead[0].
            indexString = lead + "[" + _i + "]"; //$NON-NLS-1$ //$NON-NLS-2$
            elements[_i].print(ps, indexString, indent);
            if (expired)
            break;
        }
        }
    }


    private static final long serialVersionUID = 55L;

    public Target elements[];

    static
    {
        setKey(KeyConstants.key);
    }

}
