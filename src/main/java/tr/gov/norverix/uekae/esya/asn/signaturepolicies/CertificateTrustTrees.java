/*
 * Converts a list of CertificateTrustPoint values to and from a BER SEQUENCE OF. Decoding reads
 * trust points until the enclosing length is used up, gathering them in a linked list and then
 * copying them into the elements array. Encoding walks the array from its end, then wraps the byte
 * total in a SEQUENCE tag when asked. Printing hands each element an indexed label.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class CertificateTrustTrees extends Asn1Type
{    
	public CertificateTrustPoint[] elements;
    private static final long serialVersionUID = 55L;
    
    /**
     * Leaves elements null, so decode or one of the other constructors must set it before encode
     * or getLength, which would otherwise throw.
     */
    public CertificateTrustTrees() {
        this.elements = null;
    }
    
    public CertificateTrustTrees(final int n) {
        this.elements = new CertificateTrustPoint[n];
    }
    
    public CertificateTrustTrees(final CertificateTrustPoint[] elements) {
        this.elements = elements;
    }
    
    @Override
    public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean b, final int n) {
        final boolean flag = SignPolExtensions.flag;
        // When b is false the caller has already matched the outer tag, and n carries its length.
        int matchTag = n;
        if (b) {
            matchTag = Asn1Type.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
        }
        final LinkedList<CertificateTrustPoint> list = new LinkedList<CertificateTrustPoint>();
        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, matchTag);
        while (!asn1BerDecodeContext.expired()) {
            final CertificateTrustPoint certificateTrustPoint = new CertificateTrustPoint();
            // Each trust point matches its own SEQUENCE tag because true is passed, so the 0
            // length is not used.
            certificateTrustPoint.decode(asn1BerDecodeBuffer, true, 0);
            list.add(certificateTrustPoint);
            if (flag) {
                break;
            }
        }
        // The count is known only after the loop, hence the list; an empty sequence gives a
        // zero-length array.
        this.elements = new CertificateTrustPoint[list.size()];
        list.toArray(this.elements);
    }
    
    @Override
    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean b) {
        final boolean flag = SignPolExtensions.flag;
        // Encoding last to first, for example indexes 2, 1, 0, keeps the elements in array order,
        // since each tag is written after its content.
        final int n = this.elements.length - 1;
        int n2 = 0;
        int i = n;
        while (i >= 0) {
            n2 += this.elements[i].encode(asn1BerEncodeBuffer, true);
            --i;
            if (flag) {
                break;
            }
        }
        return b ? n2 + asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, n2) : n2;
    }
    
    @Override
    public int getLength() {
        // Counts elements, not encoded bytes.
        return this.elements.length;
    }
    
    @Override
    public void print(final PrintStream printStream, final String s, final int n) {
        final boolean flag = SignPolExtensions.flag;
        if (this.elements != null) {
            int n2 = 0;
            while (true) {
                final CertificateTrustPoint[] elements = this.elements;
                if (n2 >= elements.length) {
                    return;
                }
                // Elements print at the caller's depth with labels such as s[0], s[1].
                this.elements[n2].print(printStream, s + "[" + n2 + "]", n);
                if (flag) {
                    return;
                }
                ++n2;
            }
        }
    }
    
    static {
        Asn1Type.setKey(KeyHolder.key);
    }
}
