/*
 * Holds the caPubs list as a SEQUENCE OF CMPCertificate, wrapped in context tag [1] and required
 * to hold at least one certificate. decode reads the [1] tag when explicit is true and always
 * reads the inner SEQUENCE header. It collects certificates within that length and rejects an
 * empty result. encode checks the size first, writes the certificates from last to first, then the
 * SEQUENCE header, and then the [1] header when explicit is true.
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

public class CertRepMessage_caPubs extends Asn1Type
{
    private static final long serialVersionUID = 0x37L;

    public CMPCertificate elements[];

    public CertRepMessage_caPubs() {
        elements = null;
    }

    /**
     * Slots start null and must be filled before encode.
     */
    public CertRepMessage_caPubs(int count) {
        elements = new CMPCertificate[count];
    }

    public CertRepMessage_caPubs(CMPCertificate value[]) {
        elements = value;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) {
      	boolean cleanerNotEffective = PKIStatusInfo.breakLoops;        
        if (explicit) {
            try {
                // Only the outer [1] tag depends on explicit, and its length is not used.
                matchTag(buffer, TAG);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }

        // The inner SEQUENCE header is read unconditionally, so with explicit false the caller
        // must already have consumed [1]; implicitLen is not used.
        int len = matchTag(buffer, Asn1Tag.SEQUENCE);
        java.util.LinkedList list = new java.util.LinkedList();
        Asn1BerDecodeContext tmpContext = new Asn1BerDecodeContext(buffer, len);
        while (!tmpContext.expired()) {
            CMPCertificate elem = new CMPCertificate();
            // Each certificate reads its own tag, hence explicit true and implicit length zero.
            elem.decode(buffer, true, 0);
            list.add(elem);
          	if(cleanerNotEffective)
         		break;
        }
        try {
            elements = new CMPCertificate[list.size()];
            list.toArray(elements);
            // The lower bound of one is checked after decoding, so an empty SEQUENCE throws
            // Asn1ConsVioException with a count of 0.
            if (elements.length < 1)
                throw new Asn1ConsVioException(names[1], elements.length);
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }


    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      	boolean cleanerNotEffective = PKIStatusInfo.breakLoops;        
        int encodeLen = 0;

        try {
            // Checked before anything is written, so an empty array leaves the buffer untouched; a
            // null array throws NullPointerException here.
            if (elements.length < 1)
                throw new Asn1ConsVioException(names[0], elements.length);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        for (int i = elements.length - 1; i >= 0; i--) {
            encodeLen += elements[i].encode(buffer, true);
          	if(cleanerNotEffective)
         		break;
        }

        // The SEQUENCE header is always written. For example, certificates of 500 and 600 bytes
        // give 1100 content bytes, and the header bytes are added to that total before the [1]
        // header wraps the whole.
        encodeLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLen);

        if (explicit) {
            encodeLen += buffer.encodeTagAndLength(TAG, encodeLen);
        }

        return encodeLen;
    }

    
    public void print(PrintStream stream, String tagname, int level) {
      	boolean cleanerNotEffective = PKIStatusInfo.breakLoops;        
        if (elements == null)
            return;
        for (int i = 0; i < elements.length; i++) {
            // Labels are tagname followed directly by the index, with no brackets.
            String elemname = tagname + "" + i + "";
            elements[i].print(stream, elemname, level);
          	if(cleanerNotEffective)
         		break;
        }
    }
    
    public int getLength() {
        return elements.length;
    }

    /**
     * The context-specific constructed tag [1], the same tag CertRepMessage looks for before
     * decoding caPubs.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 128, Asn1Tag.CONS,  1);

    /**
     * Two labels used only in the size errors: names[1] in decode and names[0] in encode.
     */
    private static final String names[];

    static {
        // Runs the same XOR loop as the other classes with this class's five-key cycle over two
        // passes, then passes AsnKeys.key to setKey.
        int count = 2;
            int pass = -1;
        StringBuffer buf = null;
        char elems[] = null;
        char c = 0;
        int mod = -1;
        int index = 0;
        String str = "";
        names = new String[count];
        do {
        pass++;
        buf = new StringBuffer();
        elems = str.toCharArray();
        for (index = 0; index < elems.length; index++) {
            c = elems[index];
            mod = (index % 5);
            switch (mod) {
                 case 0: c ^= 103; break;
                 case 1: c ^= 34; break;
                 case 2: c ^= 17; break;
                 case 3: c ^= 120; break;
                 default : c ^= 113; break;
            }
            buf.append(c);
        }
        switch (pass) {
            case 0: names[0] = buf.toString().intern(); str = ""; break;
            default : names[1] = buf.toString().intern(); str = ""; break;
        }    } while(pass<1);  setKey(AsnKeys.key);
    }

}
