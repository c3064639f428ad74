/*
 * Holds a SEQUENCE OF revoked-certificate entries as an array and converts it to and from BER.
 * decode reads entries one at a time until the enclosing length is used up, then replaces the
 * array with what it read. encode writes the entries from last to first, adds the SEQUENCE header
 * afterwards and returns the number of bytes written. equals, hashCode and print all walk the same
 * array in index order.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class _SeqOfTBSCertList_revokedCertificates_element extends com.solnero.asn1j.runtime.Asn1Type {
    private static final long serialVersionUID = 55;
    
    /**
     * Null until a constructor or decode sets it; encode and getLength read its length, so they
     * need it non-null.
     */
    public tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element[] elements;
    
    static {
        // Runs once when the class loads, before any instance decodes or encodes.
        setKey(KeyHolder.key);
    }
    
    public _SeqOfTBSCertList_revokedCertificates_element() {
        elements = null;
    }
        
    public _SeqOfTBSCertList_revokedCertificates_element(int size) {
        elements = new tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element[size];
    }
        
    public _SeqOfTBSCertList_revokedCertificates_element(tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element[] init) {
        elements = init;
    }

    @Override
    public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int tlen) {
        int total_length = tlen;
        
        // When explicit is false, the caller has already consumed the tag and passes the content
        // length in tlen.
        if (explicit) 
            total_length = matchTag (buffer, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);

        java.util.LinkedList seqOf = new java.util.LinkedList();
        com.solnero.asn1j.runtime.Asn1BerDecodeContext context = new com.solnero.asn1j.runtime.Asn1BerDecodeContext (buffer, total_length);
        // Each entry is decoded with its own tag, so the loop ends only when the context reports
        // that total_length bytes are consumed; empty contents give a zero-length array.
        for (;;) {
            if (context.expired()) break;
            tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element element = new tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element();
            element.decode (buffer, true, 0);
            seqOf.add (element);
        }
        // The array is sized from the list after decoding, so it holds exactly the entries read
        // and replaces any earlier array.
        elements = new tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element[seqOf.size()];
        seqOf.toArray(elements);

    }

    @Override
    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit) {
        int enclen, totlen;

        enclen = 0;
        // The tag and length are written after the contents, so the buffer fills back to front,
        // and encoding the last entry first leaves the entries in index order.
        for (int i = elements.length - 1; i>= 0; i--) {
            enclen += elements[i].encode (buffer, true);
        }

        if (explicit) {
            // The total includes the header: three 20-byte entries give an enclen of 60, and a
            // one-byte tag plus a one-byte length make 62.
            totlen = enclen + buffer.encodeTagAndLength (com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, enclen);
        }
        else
            totlen = enclen;

        return totlen;
    }

    @Override
    public boolean equals (Object obj) {
        if (this == obj) return true;

        if (!(obj instanceof _SeqOfTBSCertList_revokedCertificates_element)) return false;

        _SeqOfTBSCertList_revokedCertificates_element theRef= (_SeqOfTBSCertList_revokedCertificates_element) obj;
    
            if (this.elements == null && theRef.elements != null)
                return false;
            if (this.elements != null && theRef.elements == null)
                return false;
            if (this.elements != theRef.elements)
            {
                if (this.elements != null && theRef.elements != null) {
                    if (elements.length != theRef.elements.length) return false;
                    for (int i = 0; i < elements.length; i++) {
                        if (this.elements[i] == null && theRef.elements[i] != null)
                            return false;
                        if (theRef.elements[i] == null && this.elements[i] != null)
                            return false;
                        if ((theRef.elements[i] != null || this.elements[i] != null)
                        &&  (!this.elements[i].equals(theRef.elements[i]))) return false;
                    }
                }
                else
                    return false;
            }

        return true;
    
    }

    /**
     * Returns the number of entries, not a length in bytes.
     */
    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public void print (java.io.PrintStream out, String fieldName, int indent) {
        String elemName;
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                elemName = fieldName + "[" + i + "]";
                elements[i].print (out, elemName, indent);
            }
        }

    }

    @Override
    public int hashCode () {
        // Null entries are skipped; for entries hashing to 5 and 7 the result is 31*(31*1+5)+7 =
        // 1123.
        int hash = 1;
        
            if (elements != null)
            for (int i = 0; i < elements.length; i++)
                if (elements[i] != null) hash = 31 * hash + elements[i].hashCode();
        
        return hash;
    }
}
