/*
 * Holds a SEQUENCE OF CertReqMsg that must contain at least one element, and converts it to and
 * from BER. decode collects CertReqMsg values until the enclosing length is used up, then copies
 * the list into the elements array and rejects an empty result. encode writes the elements from
 * back to front so that they appear in array order. The loops in decode, encode and print stop
 * early once CertId.guardFlag is nonzero, and the messages table supplies the constraint-violation
 * texts.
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

public class CertReqMessages
        extends Asn1Type
{

    /**
     * Slot 0 is used when encode sees an empty array, and slot 1 when decode produces one.
     */
    private static final String messages[] = decodeStrings();
    public CertReqMsg elements[];

    static
    {
        Asn1Type.setKey(KeyHolder.key);
    }

    /**
     * elements stays null here, so encode and getLength throw a NullPointerException until an
     * array is assigned; print checks for null.
     */
    public CertReqMessages()
    {
        elements = null;
    }

    /**
     * Creates size null slots, and each one must be filled before encode, which calls encode on
     * every slot.
     */
    public CertReqMessages(int size)
    {
        elements = new CertReqMsg[size];
    }

    /**
     * Keeps the caller's array itself, so later changes to that array are seen by encode and
     * print.
     */
    public CertReqMessages(CertReqMsg elements_[])
    {
        elements = elements_;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
        throws Asn1Exception
    {
        int len = implicitLen;
        if(explicit)
            len = matchTag(buffer, Asn1Tag.SEQUENCE);
        // A list is used because the element count is known only once the context expires.
        LinkedList _seqelements = new LinkedList();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        do
        {
            if(context.expired())
                break;
            CertReqMsg _t = new CertReqMsg();
            // Each element carries its own SEQUENCE tag, so it is decoded explicitly with no
            // implicit length.
            _t.decode(buffer, true, 0);
            _seqelements.add(_t);
            // A nonzero CertId.guardFlag ends the loop after the element that was just added.
            if(CertId.guardFlag == 0)
                continue;
            break;
        } while(true);
        elements = new CertReqMsg[_seqelements.size()];
        _seqelements.toArray(elements);
        // Empty content, for example a zero content length, decodes to a zero-length array and is
        // rejected with the count 0.
        if(elements.length < 1)
            throw new Asn1ConsVioException(messages[1], elements.length);

    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int len = 0;
        int encLength = 0;
        if(elements.length < 1)
            throw new Asn1ConsVioException(messages[0], elements.length);
        // Going from the last index down to 0 suits a buffer written from the end, so element 0
        // comes first in the output; with three elements, for example, the calls go 2, 1, 0.
        for(int _i = elements.length - 1; _i >= 0; _i--)
        {
            encLength += elements[_i].encode(buffer, true);
            if(CertId.guardFlag != 0)
                break;
        }

        if(explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encLength);
        return len + encLength;
    }

    @Override
    public int getLength()
    {
        // Returns the number of elements, not an encoded byte length.
        return elements.length;
    }

    @Override
    public void print(PrintStream out, String varName, int level)
    {
        if(elements != null)
        {
            for(int _i = 0; _i < elements.length; _i++)
            {
                // Names each element by appending its index, so varName "reqs" gives "reqs0",
                // "reqs1" and so on, and prints each one at the caller's level rather than nested.
                String fieldName = varName + "" + _i + "";
                elements[_i].print(out, fieldName, level);
                if(CertId.guardFlag != 0)
                    break;
            }

        }
    }

    // Decodes the obfuscated message table
    private static String[] decodeStrings()
    {
        // Two slots: the default branch fills slot 0, and case 0 fills slot 1 and returns.
        String strings[] = new String[2];
        byte state = -1;
        int index = 0;
        do
        {
            char chars[] = "".toCharArray();
            int length = chars.length;
            int pos = 0;
            for(boolean decrypt = length <= 1; true;)
            {
                if(decrypt)
                {
                    int keyPos = pos;
                    if (chars.length > 0) do
                    {
                        int keyIndex = keyPos % 5;
                        // Same scheme as in CertId, with its own five XOR values picked by
                        // position modulo 5.
                        chars[pos] = (char)(chars[pos] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 48 : 119 : 86 : 126 : 15));
                        keyPos++;
                        if(length != 0)
                            break;
                        pos = length;
                    } while(true);
                    pos = keyPos;
                    decrypt = false;
                    continue;
                }
                if(length <= pos)
                    break;
                decrypt = true;
            }
            String decoded = (new String(chars)).intern();
            switch(state)
            {
                case 0:
                    strings[index] = decoded;
                    return strings;

                default:
                    strings[index] = decoded;
                    state = ((byte)(0));
                    index = 1;
                    break;
            }
        } while(true);
    }
    
    private static final long serialVersionUID = 55L;

}
