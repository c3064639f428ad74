/*
 * Holds a SET OF PrintableString values and converts it to and from BER. decode reads strings
 * until the enclosing length is consumed and stores them in arrival order. encode encodes each
 * string separately into a scratch DER buffer, sorts the resulting byte strings so they come out
 * ascending, copies them into the caller's buffer and then adds the SET header. equals, hashCode
 * and print use the stored array order, which encode does not change.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class _SetOfDocumentType extends com.solnero.asn1j.runtime.Asn1Type {

    private static final long serialVersionUID = 55;

    /**
     * Null after the no-argument constructor; encode reads its length, so set it before encoding.
     */
    public com.solnero.asn1j.runtime.Asn1PrintableString[] elements;

    static {
        // Uses a different key table from the two classes above; it runs once, at class load.
        setKey(EncodingKeyTable.key);
    }

    public _SetOfDocumentType() {
        elements = null;
    }

    public _SetOfDocumentType(int size) {
        elements = new com.solnero.asn1j.runtime.Asn1PrintableString[size];
    }

    public _SetOfDocumentType(com.solnero.asn1j.runtime.Asn1PrintableString[] init) {
        elements = init;
    }

    @Override
    public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int tlen) {
        int total_length = tlen;

        // If explicit is false, no tag is matched and tlen is taken as the content length.
        if (explicit)
            total_length = matchTag(buffer, com.solnero.asn1j.runtime.Asn1Tag.SET);

        java.util.LinkedList seqOf = new java.util.LinkedList();
        com.solnero.asn1j.runtime.Asn1BerDecodeContext context = new com.solnero.asn1j.runtime.Asn1BerDecodeContext(
                buffer, total_length);
        // Each string carries its own tag and is decoded until the context's length is exhausted;
        // zero content bytes leave a zero-length array.
        for (;;) {
            if (context.expired())
                break;
            com.solnero.asn1j.runtime.Asn1PrintableString element = new com.solnero.asn1j.runtime.Asn1PrintableString();
            element.decode(buffer, true, 0);
            seqOf.add(element);

        }
        // The array is built after the loop, so a failed decode leaves the previous array in
        // place.
        elements = new com.solnero.asn1j.runtime.Asn1PrintableString[seqOf.size()];
        seqOf.toArray(elements);

    }

    @Override
    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _buffer, boolean explicit) {
        int enclen = 0, totlen = 0;

        // Each string is encoded alone into this scratch buffer, so its complete tag-length-value
        // bytes can be captured and sorted.
        com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buffer = new com.solnero.asn1j.runtime.Asn1DerEncodeBuffer();

        // SET elements should be ordered on their encodings in an ascending
        // order !!
        com.solnero.asn1j.runtime.Asn1OctetString[] subbuffers = new com.solnero.asn1j.runtime.Asn1OctetString[elements.length];

        enclen = 0;
        for (int i = elements.length - 1; i >= 0; i--) {
            enclen += elements[i].encode(buffer, true);
            // Copying before reset keeps each captured encoding intact once the scratch buffer is
            // cleared for the next string.
            subbuffers[i] = new com.solnero.asn1j.runtime.Asn1OctetString(buffer.getMsgCopy());
            buffer.reset();
        }

        // The sort uses Asn1OctetString's natural order; the elements array itself keeps its
        // original order.
        java.util.Arrays.sort(subbuffers);

        // The caller's buffer fills back to front, so writing from the highest index down leaves
        // the sorted encodings ascending; explicit false copies only the raw bytes already counted
        // in enclen.
        for (int i = elements.length - 1; i >= 0; i--) {
            subbuffers[i].encode(_buffer, false);
        }

        // Two strings of 4 and 6 encoded bytes give an enclen of 10, and the SET tag and length
        // add 2, for a total of 12.
        if (explicit)
            totlen = enclen + _buffer.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SET, enclen);
        else
            totlen = enclen;

        return totlen;
    }

    /**
     * Same-length arrays are compared index by index; two null entries at the same index count as
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof _SetOfDocumentType))
            return false;

        _SetOfDocumentType theRef = (_SetOfDocumentType) obj;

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
        // Null entries are skipped, so [null, s] and [s] hash alike: both give 31*1+h for s
        // hashing to h.
        int hash = 1;

        if (elements != null)
            for (int i = 0; i < elements.length; i++)
                if (elements[i] != null)
                    hash = 31 * hash + elements[i].hashCode();

        return hash;
    }
}
