/*
 * Holds a list of at least one PKIStatusInfo as a plain universal SEQUENCE with no context tag.
 * decode reads the SEQUENCE header only when explicit, otherwise it takes the content length from
 * implicitLength, and then it reads items until that length is used up. encode enforces the size
 * rule, writes items from last to first, and adds the header only when explicit.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.util.LinkedList;

/**
 * sequence component RevRepContent_status ::= SEQUENCE SIZE (1..MAX) OF PKIStatusInfo
 */
public class RevRepContent_status extends com.solnero.asn1j.runtime.Asn1Type {


    /**
     * Needs at least one entry for encode and decode; it is null after the default constructor.
     */
    public PKIStatusInfo[] elements;

    static {
        String[] strings = {"", ""};
        // Unmask the XOR-masked strings
        for (int i = 0; i < strings.length; i++) {
            char[] chars = strings[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int k = j % 5;
                chars[j] = (char) (chars[j] ^ (k == 0 ? 33 : k == 1 ? 58 : k == 2 ? 54 : k == 3 ? 85 : 91));
            }
            strings[i] = new String(chars).intern();
        }
        labels = strings;
        setKey(AsnKeys.key);
    }

    public RevRepContent_status() {
        elements = null;
    }

    /**
     * Uses the supplied array itself as the backing store.
     */
    public RevRepContent_status(PKIStatusInfo[] init) {
        elements = init;
    }

    /**
     * Allocates n null slots, to be filled before encode.
     */
    public RevRepContent_status(int n) {
        elements = new PKIStatusInfo[n];
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                       int implicitLength)
            throws com.solnero.asn1j.runtime.Asn1Exception {
        int total_len = implicitLength;

        Asn1BerDecodeContext context2;
        LinkedList ll;
        java.lang.Object obj;

        try {
            // Unlike the other two lists there is no context wrapper; when explicit is false, the
            // length the caller passes is trusted as the content size.
            if (explicit)
                total_len = matchTag(buffer, Asn1Tag.SEQUENCE);
        } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
            throw e;
        }

        ll = new LinkedList();
        context2 = new Asn1BerDecodeContext(buffer, total_len);

        // Each PKIStatusInfo decodes its own tag and length; reading stops when the content bytes
        // are used up.
        while (!context2.expired()) {
            obj = new PKIStatusInfo();
            ((PKIStatusInfo) obj).decode(buffer, true, 0);
            ll.add(obj);
            if (tr.gov.norverix.uekae.esya.asn.cmp.PKIStatusInfo.breakLoops)
                break;
        }

        try {
            // An empty list breaks SIZE (1..MAX) and raises Asn1ConsVioException.
            elements = new PKIStatusInfo[ll.size()];
            ll.toArray(elements);

// Validate number of repeating occurrences
            if (elements.length < 1)
                throw new com.solnero.asn1j.runtime.Asn1ConsVioException(
                        labels[1], elements.length);
        } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
            throw e;
        }

    }

    /**
     * Encode the contents of the sequenceof.
     */
    @Override
    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit)
            throws com.solnero.asn1j.runtime.Asn1Exception {
        int total_len = 0;

        try {
// Validate number of repeating occurrences
            if (elements.length < 1)
                throw new com.solnero.asn1j.runtime.Asn1ConsVioException(
                        labels[0], elements.length);
        } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
            throw e;
        }

        // Backward order matches the buffer; for example, items of 5 and 9 bytes return 14, or 16
        // with the explicit SEQUENCE header.
        for (int i = elements.length - 1; i >= 0; i--) {
            total_len += elements[i].encode(buffer, true);
            if (tr.gov.norverix.uekae.esya.asn.cmp.PKIStatusInfo.breakLoops)
                break;
        }
        if (explicit) {
            total_len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
                                                   total_len);
        }
        return total_len;
    }

    @Override
    public int getLength() {
        // Requires elements to be non-null.
        return elements.length;
    }

    @Override
    public void print(java.io.PrintStream _stream, String _name,
                      int _level) {
        String newname;

        // Entries print at the caller's level under index-based names.
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                newname = _name + "" + i + "";
                elements[i].print(_stream, newname, _level);
                if (tr.gov.norverix.uekae.esya.asn.cmp.PKIStatusInfo.breakLoops)
                    break;
            }
        }
    }

    private static final long serialVersionUID = 55L;
    private static final String[] labels;
}
