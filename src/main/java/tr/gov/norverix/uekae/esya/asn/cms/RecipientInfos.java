/*
 * Encodes and decodes the CMS RecipientInfos SET OF, an array of RecipientInfo values that must
 * hold at least one entry. Decoding reads the optional SET header, then decodes RecipientInfo
 * values until the enclosing length is used up. It gathers them in a list and copies them into the
 * public elements array. Encoding walks the array from back to front and adds the SET header last.
 * Printing names each entry by its index.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class RecipientInfos extends Asn1Type
{
    /**
     * elements stays null until decode fills it.
     */
    public RecipientInfos()
    {
        elements = null;
    }

    /**
     * Every slot starts null and must be filled before encode, which calls encode on each element.
     */
    public RecipientInfos(int numElements)
    {
        elements = new RecipientInfo[numElements];
    }

    /**
     * The caller's array reference is stored directly, so later changes to that array show
     * through.
     */
    public RecipientInfos(RecipientInfo elements[])
    {
        this.elements = elements;
    }

    // Decode method
    public void decode(Asn1BerDecodeBuffer buffer, boolean expTag, int tagLen)
    {
        int v_tag_len = 0;
        java.util.LinkedList tempMember;
        Asn1BerDecodeContext v_context;
        do
        {
            if(expTag)
                try
                {
                    // When the outer tag is read here, its content length replaces the tagLen
                    // passed in.
                    tagLen = Asn1Type.matchTag(buffer, Asn1Tag.SET);
                }
                catch(Asn1Exception e)
                {
                    throw e;
                }
            tempMember = new LinkedList();
            v_context = new Asn1BerDecodeContext(buffer, tagLen);
            do
            {
                if(v_context.expired())
                    break;
                RecipientInfo elem = new RecipientInfo();
                // RecipientInfo.decode reads its own header and never uses its length argument, so
                // the 0 in v_tag_len has no effect.
                elem.decode(buffer, true, v_tag_len);
                tempMember.add(elem);
            } while(CMSVersion.flag == 0);
            try
            {
                // Entries keep their decode order. An empty SET fails the minimum size of one and
                // raises Asn1ConsVioException with messages[1] and a count of 0.
                elements = new RecipientInfo[tempMember.size()];
                tempMember.toArray(elements);
                if(elements.length < 1)
                    throw new Asn1ConsVioException(messages[1], elements.length);
            }
            catch(Asn1Exception e1)
            {
                throw e1;
            }
            // The end-of-contents marker is matched only when this method read the outer tag and
            // that tag used indefinite length.
            if(!expTag || tagLen != -9999)
                break;
            try
            {
                Asn1Type.matchTag(buffer, Asn1Tag.EOC);
            }
            catch(Asn1Exception e2)
            {
                throw e2;
            }
        } while(false);
    }

    // Encode method
    public int encode(Asn1BerEncodeBuffer buffer, boolean expTag)
    {
        do
        {
            try
            {
                // An empty array is refused before anything is written, using messages[0].
                if(elements.length < 1)
                    throw new Asn1ConsVioException(messages[0], elements.length);
            }
            catch(Asn1Exception e)
            {
                throw e;
            }
            int v_total_len = 0;
            // Elements are encoded from last to first, and the SET header comes after the
            // contents, because the buffer is filled from the end toward the front. The output
            // therefore keeps the array order.
            int i = elements.length - 1;
            do
            {
                if(i < 0)
                    break;
                v_total_len += elements[i].encode(buffer, true);
                i--;
            } while(CMSVersion.flag == 0);
            // The header is added only when expTag is true. For example, two elements of 40 and 50
            // bytes give 90 content bytes, plus tag 0x31 and one length byte, for 92.
            v_total_len += expTag ? buffer.encodeTagAndLength(Asn1Tag.SET, v_total_len) : 0;
            return v_total_len;
        } while(true);
    }

    // Constraints Messages Constant
    private static final String messages[];

    // Serial Version UID for serialization support
    private static final long serialVersionUID = 55L;

    /**
     * Each element prints at the same indent under fieldname followed by its index, so "ri" yields
     * "ri0", "ri1" and so on. A null array prints nothing.
     */
    public void print(PrintStream out, String fieldname, int indent)
    {
        int i;
label0:
        {
            i = 0;
            do
            {
                if(elements == null || i >= elements.length)
                    break label0;
                String myName = fieldname + "" + i + "";
                elements[i].print(out, myName, indent);
                i++;
            } while(CMSVersion.flag == 0);
        }
    }

    // Class Own Variables
    public RecipientInfo elements[];

    /**
     * Fills the two messages entries with the same position-based xor, cycling through five masks,
     * then passes CmsKeys.key to Asn1Type.setKey.
     */
    static 
    {
        String s[] = new String[2];
        int j = 0;
        while(true) 
        {
            // each character is xored with a mask picked by its position
            char ac[] = "".toCharArray();
            int k = ac.length;
            int l = 0;
            if (ac.length > 0) do
            {
                int mask;
                switch(l % 5)
                {
                case 0:
                    mask = 4;
                    break;

                case 1:
                    mask = 68;
                    break;

                case 2:
                    mask = 14;
                    break;

                case 3:
                    mask = 8;
                    break;

                default:
                    mask = 42;
                    break;
                }
                ac[l] = (char)(ac[l] ^ mask);
                l++;
            } while(l < k);
            s[j] = (new String(ac)).intern();
            if(j == 1)
                break;
            j++;
        }
        messages = s;
        Asn1Type.setKey(CmsKeys.key);
    }
}
