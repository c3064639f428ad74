/*
 * Holds a SEQUENCE OF CertStatus and converts it to and from BER through the asn1j runtime. decode
 * reads the SEQUENCE header when explicit is true, then decodes CertStatus entries into a list
 * within that length and copies them into elements. encode writes entries from last to first and
 * then the SEQUENCE tag and length, because the buffer is filled from the end. encode and
 * getLength use elements without a null check, so it must be set by a constructor or by decode
 * first.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class CertConfirmContent extends Asn1Type
{
    private static final long serialVersionUID = 0x37L;

    public CertStatus elements[];

    public CertConfirmContent() {
        elements = null;
    }

    /**
     * Slots start null and must be filled before encode, which calls encode on them.
     */
    public CertConfirmContent(int count) {
        elements = new CertStatus[count];
    }

    /**
     * Keeps the caller's array itself, so later changes to that array show up here.
     */
    public CertConfirmContent(CertStatus value[]) {
        elements = value;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) {
      	boolean cleanerNotEffective = PKIStatusInfo.breakLoops;        
        int len;

        if (explicit) {
            try {
                len = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else {
            // With explicit false the caller has already consumed the tag and passes the content
            // length in implicitLen.
            len = implicitLen;
        }
        java.util.LinkedList list = new java.util.LinkedList();
        // The context bounds the loop to len bytes from the current position; each CertStatus
        // reads its own tag, hence explicit true and implicit length zero.
        Asn1BerDecodeContext tmpContext = new Asn1BerDecodeContext(buffer, len);
        while (!tmpContext.expired()) {
            CertStatus elem = new CertStatus();
            elem.decode(buffer, true, 0);
            list.add(elem);
          	if(cleanerNotEffective)
         		break;
        }
        // An empty SEQUENCE yields a zero-length array, not null.
        elements = new CertStatus[list.size()];
        list.toArray(elements);
    }


    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      	boolean cleanerNotEffective = PKIStatusInfo.breakLoops;        
        int encodeLen = 0;

        for (int i = elements.length - 1; i >= 0; i--) {
            encodeLen += elements[i].encode(buffer, true);
          	if(cleanerNotEffective)
         		break;
        }

        if (explicit) {
            // The length written here is the total of the element encodings, e.g. entries of 10
            // and 12 bytes give 22; the header's own bytes are then added to the returned count.
            encodeLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLen);
        }

        return encodeLen;
    }

    
    public void print(PrintStream stream, String tagname, int level) {
      	boolean cleanerNotEffective = PKIStatusInfo.breakLoops;        
        if (elements == null)
            return;
        for (int i = 0; i < elements.length; i++) {
            String elemname = tagname + "[" + i + "]";
            elements[i].print(stream, elemname, level);
          	if(cleanerNotEffective)
         		break;
        }
    }
    
    /**
     * Throws NullPointerException when elements is null, as after the no-argument constructor.
     */
    public int getLength() {
        return elements.length;
    }

    static {
        setKey(AsnKeys.key);
    }

}
