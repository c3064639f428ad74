/*
 * Holds a revocation request as a SEQUENCE OF RevDetails, with no size limit enforced. decode
 * reads the SEQUENCE header when explicit and then decodes RevDetails items until the content
 * length is used up. encode writes the items from last to first and adds the header when explicit.
 * print lists each entry under its index in brackets.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.util.LinkedList;

/**
 * Class RevReqContent ::= SEQUENCE
 */
public class RevReqContent extends com.solnero.asn1j.runtime.Asn1Type {
    /**
     * May be empty after decode; it is null after the default constructor, and encode and
     * getLength need it set.
     */
    public RevDetails[] elements;


    public RevReqContent() {
        elements = null;
    }

    public RevReqContent(RevDetails[] init) {
        elements = init;
    }

    /**
     * Creates n null slots; encode calls encode on each one, so all must be filled first.
     */
    public RevReqContent(int n) {
        elements = new RevDetails[n];
    }

    static {
        setKey(AsnKeys.key);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                       int implicitLength)
            throws com.solnero.asn1j.runtime.Asn1Exception {
        int total_len = implicitLength;

        Asn1BerDecodeContext context1;
        LinkedList ll;
        Object obj;

        try {
            if (explicit)
                total_len = matchTag(buffer, Asn1Tag.SEQUENCE);
        } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
            throw e;
        }

        ll = new LinkedList();
        // Bounds the item loop to total_len bytes, which is either the matched SEQUENCE length or
        // the caller's implicitLength.
        context1 = new Asn1BerDecodeContext(buffer, total_len);

        while (!context1.expired()) {
            obj = new RevDetails();
            ((RevDetails) obj).decode(buffer, true, 0);
            ll.add(obj);
            if (tr.gov.norverix.uekae.esya.asn.cmp.PKIStatusInfo.breakLoops)
                break;
        }

        // No minimum count is checked, so an empty SEQUENCE gives a zero-length array without
        // error.
        elements = new RevDetails[ll.size()];
        ll.toArray(elements);

    }

    /**
     * Encode the components of the sequence.
     */
    @Override
    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit)
            throws com.solnero.asn1j.runtime.Asn1Exception {
        int total_len = 0;
        // Writes the last entry first for the backward-filling buffer; an empty array returns 0,
        // or 2 for just the explicit SEQUENCE header.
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
        return elements.length;
    }

    @Override
    public void print(java.io.PrintStream _stream, String _name,
                      int _level) {
        String newname;

        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // For example, a _name of "req" gives "req[0]", "req[1]", and so on, all at the
                // same level.
                newname = _name + "[" + i + "]";
                elements[i].print(_stream, newname, _level);
                if (tr.gov.norverix.uekae.esya.asn.cmp.PKIStatusInfo.breakLoops)
                    break;
            }
        }
    }

    private static final long serialVersionUID = 55L;


}
