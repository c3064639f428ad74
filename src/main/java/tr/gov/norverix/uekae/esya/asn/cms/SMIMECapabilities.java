/*
 * Holds a SEQUENCE OF SMIMECapability as a public array and converts it to and from BER, using the
 * universal SEQUENCE tag. decode reads capabilities until the enclosing length is used up and then
 * copies them into elements. encode writes them from last to first so they come out in array
 * order. getLength reports the number of elements.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class SMIMECapabilities extends Asn1Type
{
    private static final long serialVersionUID = 55;

    /**
     * Null after the no-arg constructor, and every slot is null after the int constructor. encode,
     * getLength and print read the array, so it must be filled first.
     */
    public SMIMECapability elements[];

    static {
        Asn1Type.setKey(CmsKeys.key);
    }

    public SMIMECapabilities() {
        elements = null;
    }

    public SMIMECapabilities(int i) {
        elements = new SMIMECapability[i];
    }

    public SMIMECapabilities(SMIMECapability asmimecapability[]) {
        elements = asmimecapability;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i) {
        if (flag) {
            // When explicit, the SEQUENCE tag is matched and its length replaces i. Otherwise the
            // caller has already read the header.
            i = matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
        }
        LinkedList linkedlist = new LinkedList();
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
        do
        {
            if (!asn1berdecodecontext.expired()) {
                SMIMECapability smimecapability = new SMIMECapability();
                // Each capability is decoded with explicit true, so it matches its own tag.
                smimecapability.decode(asn1berdecodebuffer, true, 0);
                linkedlist.add(smimecapability);
            }else
                break;
        }while(CMSVersion.flag == 0);

        elements = new SMIMECapability[linkedlist.size()];
        linkedlist.toArray(elements);
        // The closing end-of-contents octets are consumed only when this object read an
        // indefinite-length (-9999) header.
        if (flag && i == -9999) {
            matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
    {
        // Encoding runs from the last element to the first because the buffer fills from the back.
        // Each call adds its byte count to j, which becomes the header's length.
        int i = elements.length - 1;
        int j = 0;
        do
        {
            if(i < 0)
                break;
            j += elements[i].encode(asn1berencodebuffer, true);
            i--;
            if(CMSVersion.flag != 0)
                break;
        } while(true);
        if(flag)
            j += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, j);
        return j;
    }

    @Override
    public int getLength()
    {
        // Returns the element count, not the encoded byte size. For example, three capabilities
        // give 3.
        return elements.length;
    }

    @Override
    public void print(PrintStream printstream, String s, int i)
    {
        if(elements != null)
        {
            int j = 0;
            do
            {
                if(j >= elements.length)
                    break;
                // Each element is printed at the same indent, labelled with the prefix plus its
                // index, so a prefix "caps" gives "caps[0]" and "caps[1]".
                String s1 = s + "[" + j + "]";
                elements[j].print(printstream, s1, i);
                j++;
                if(CMSVersion.flag != 0)
                    break;
            } while(true);
        }
    }
}
