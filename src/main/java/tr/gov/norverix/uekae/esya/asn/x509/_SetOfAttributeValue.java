/*
 * Holds a SET OF open-type attribute values and converts it to and from BER, writing the elements
 * in sorted order of their encodings. decode collects elements until the enclosing length is
 * consumed. encode first encodes each element alone into a scratch DER buffer, sorts those byte
 * strings, copies them into the caller's buffer and then adds the SET header. equals, hashCode and
 * print work on the array in its stored order, not in the sorted order.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class _SetOfAttributeValue extends com.solnero.asn1j.runtime.Asn1Type {

    private static final long serialVersionUID = 55;

    /**
     * Null until a constructor or decode sets it; encode reads its length, so it must be non-null
     * there.
     */
    public com.solnero.asn1j.runtime.Asn1OpenType[] elements;

    static {
        // Runs once when the class loads, before any instance is used.
        setKey(KeyHolder.key);
    }

    public _SetOfAttributeValue() {
        elements = null;
    }

    public _SetOfAttributeValue(int size) {
        elements = new com.solnero.asn1j.runtime.Asn1OpenType[size];
    }

    public _SetOfAttributeValue(com.solnero.asn1j.runtime.Asn1OpenType[] init) {
        elements = init;
    }

    @Override
    public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int tlen) {
        int total_length = tlen;

        // With explicit false, tlen must already hold the content length, because no SET tag is
        // read here.
        if (explicit)
            total_length = matchTag(buffer, com.solnero.asn1j.runtime.Asn1Tag.SET);

        java.util.LinkedList seqOf = new java.util.LinkedList();
        com.solnero.asn1j.runtime.Asn1BerDecodeContext context = new com.solnero.asn1j.runtime.Asn1BerDecodeContext(
                buffer, total_length);
        // Each open-type element is read whole, including its own tag, until the context's length
        // is used up; empty contents yield an empty array.
        for (;;) {
            if (context.expired())
                break;
            com.solnero.asn1j.runtime.Asn1OpenType element = new com.solnero.asn1j.runtime.Asn1OpenType();
            element.decode(buffer, true, 0);
            seqOf.add(element);

        }
        elements = new com.solnero.asn1j.runtime.Asn1OpenType[seqOf.size()];
        seqOf.toArray(elements);

    }

    @Override
    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _buffer, boolean explicit) {
        int enclen = 0, totlen = 0;

        // Scratch buffer: each element is encoded here on its own, so its bytes can be compared
        // with the others before anything reaches the caller's buffer.
        com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buffer = new com.solnero.asn1j.runtime.Asn1DerEncodeBuffer();

        // SET elements should be ordered on their encodings in an ascending
        // order !!
        com.solnero.asn1j.runtime.Asn1OctetString[] subbuffers = new com.solnero.asn1j.runtime.Asn1OctetString[elements.length];

        enclen = 0;
        for (int i = elements.length - 1; i >= 0; i--) {
            enclen += elements[i].encode(buffer, true);
            // The bytes are copied out before reset clears the scratch buffer for the next
            // element.
            subbuffers[i] = new com.solnero.asn1j.runtime.Asn1OctetString(buffer.getMsgCopy());
            buffer.reset();
        }

        // Sorts by the natural order of Asn1OctetString, so the output order can differ from the
        // array order.
        java.util.Arrays.sort(subbuffers);

        // Because the caller's buffer fills back to front, writing the last sorted string first
        // leaves them ascending. With explicit false only the element bytes are copied, and enclen
        // already counts them, so the return value is not added.
        for (int i = elements.length - 1; i >= 0; i--) {
            subbuffers[i].encode(_buffer, false);
        }

        // Elements of 3 and 5 bytes give an enclen of 8, and a one-byte SET tag plus a one-byte
        // length make a total of 10.
        if (explicit)
            totlen = enclen + _buffer.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SET, enclen);
        else
            totlen = enclen;

        return totlen;
    }

    /**
     * Elements are compared position by position, so the same values held in another order are
     * unequal even though they encode identically.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof _SetOfAttributeValue))
            return false;

        _SetOfAttributeValue theRef = (_SetOfAttributeValue) obj;

        if (this.elements == null && theRef.elements != null)
            return false;
        if (this.elements != null && theRef.elements == null)
            return false;
        if (this.elements != theRef.elements) {
            if (this.elements != null && theRef.elements != null) {
                if (elements.length != theRef.elements.length)
                    return false;
                for (int i = 0; i < elements.length; i++) {
                    if (this.elements[i] == null && theRef.elements[i] != null)
                        return false;
                    if (theRef.elements[i] == null && this.elements[i] != null)
                        return false;
                    if ((theRef.elements[i] != null || this.elements[i] != null)
                            && (!this.elements[i].equals(theRef.elements[i])))
                        return false;
                }
            } else
                return false;
        }

        return true;

    }

    @Override
    public void print(java.io.PrintStream out, String fieldName, int indent) {
        String elemName;
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                elemName = fieldName + "[" + i + "]";
                elements[i].print(out, elemName, indent);

            }
        }

    }

    @Override
    public int hashCode() {
        // Null elements are skipped, and the result depends on array order: hashes 2 then 4 give
        // 31*(31+2)+4 = 1027.
        int hash = 1;

        if (elements != null)
            for (int i = 0; i < elements.length; i++)
                if (elements[i] != null)
                    hash = 31 * hash + elements[i].hashCode();

        return hash;
    }
}
