/*
 * Holds a sequence of CRLs as a plain array and converts it to and from a BER SEQUENCE OF
 * CertificateList. decode collects elements until the content length runs out, encode writes the
 * array from the end back to the start, and print labels each entry with its index.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

public class CRLAnnContent extends Asn1Type {

    private static final long serialVersionUID = 55;

    static {

        Asn1Type.setKey(AsnKeys.key);
    }

    /**
     * Null after the no-argument constructor; the int constructor gives an array of that size
     * whose slots stay null until filled.
     */
    public CertificateList elements[];

    public CRLAnnContent() {
        elements = null;
    }

    public CRLAnnContent(int i) {
        elements = new CertificateList[i];
    }

    public CRLAnnContent(CertificateList elements[]) {
        this.elements = elements;
    }

    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i) {

        try {
            if (flag) {
                i = matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Elements are gathered in a list because their count is known only when the content ends;
        // an empty sequence gives a zero-length array.
        LinkedList linkedlist = new LinkedList();
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
        do {
            if (asn1berdecodecontext.expired()) {
                break;
            }
            CertificateList x509certificatelist = new CertificateList();
            x509certificatelist.decode(asn1berdecodebuffer, true, 0);
            linkedlist.add(x509certificatelist);
        } while (true);
        elements = new CertificateList[linkedlist.size()];
        linkedlist.toArray(elements);
    }

    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag) {
        int i = 0;
        // Writing from the last index down puts the elements back in array order in a buffer
        // filled from the end; for example, three elements are written as 2, then 1, then 0.
        int j = elements.length - 1;

        do {
            if (j < 0) {
                break;
            }
            i += elements[j].encode(asn1berencodebuffer, true);
            j--;
        } while (true);
        if (flag) {
            int k = i;
            i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, k);
        }
        return i;
    }

    public int getLength() {
        return elements.length;
    }

    /**
     * Entries print as s[0], s[1] and so on, all at the same depth i; a null array prints nothing.
     */
    public void print(PrintStream printstream, String s, int i) {
        if (elements == null) {
            return;
        }
        int j = 0;

        do {
            if (j >= elements.length) {
                break;
            }
            String s1 = s + "[" + j + "]";
            elements[j].print(printstream, s1, i);
            j++;
        } while (true);
    }
}
