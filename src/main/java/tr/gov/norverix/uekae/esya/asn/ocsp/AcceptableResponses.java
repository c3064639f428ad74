/*
 * Holds a BER SEQUENCE OF object identifiers as a plain array and converts it to and from bytes
 * through the Asn1j runtime. decode gathers each identifier into a linked list until the enclosing
 * length is used up, then copies the list into elements. encode writes the elements from last to
 * first and only then the SEQUENCE tag and length, so the header comes after the content whose
 * byte count it carries.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class AcceptableResponses extends Asn1Type {

    private static final long serialVersionUID = 55L;

	/**
	 * Stays null until a constructor or decode sets it; print returns without output while it is
	 * null.
	 */
	public Asn1ObjectIdentifier elements[];

    public AcceptableResponses() {
        elements = null;
    }

    public AcceptableResponses(Asn1ObjectIdentifier elements[]) {
        this.elements = null;
        this.elements = elements;
    }

    /**
     * Allocates i empty slots, and the caller must fill each one before encode, because encode
     * calls encode on every slot.
     */
    public AcceptableResponses(int i) {
        elements = null;
        elements = new Asn1ObjectIdentifier[i];
    }

    static {
		// Registers the key from AsnKeyHolder with the runtime once, when the class is loaded.
		Asn1Type.setKey(AsnKeyHolder.key);
    }

    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean explicit, int i)
            throws Asn1Exception {
        int flowFlag = _ocspValues.flowFlag;
        // With explicit set, the SEQUENCE tag is matched here and its length replaces i; otherwise
        // i is the content length already read by the enclosing decoder.
        i = explicit ? Asn1Type.matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE) : i;
        LinkedList linkedlist = new LinkedList();
        Asn1BerDecodeContext lAsn1BerDecodeContext = new Asn1BerDecodeContext(
                asn1berdecodebuffer, i);
        do {
            // An empty SEQUENCE ends the loop at once, leaving a zero-length array rather than
            // null.
            if (lAsn1BerDecodeContext.expired()) {
                break;
            }
            Asn1ObjectIdentifier asn1objectidentifier = new Asn1ObjectIdentifier();
            asn1objectidentifier.decode(asn1berdecodebuffer, true, 0);
            linkedlist.add(asn1objectidentifier);
            if (flowFlag != 0) {
                break;
            }
        } while (true);
        elements = new Asn1ObjectIdentifier[linkedlist.size()];
        linkedlist.toArray(elements);
    }

    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean explicit)
            throws Asn1Exception {
        int flowFlag = _ocspValues.flowFlag;
        int i = 0;
        // Walking from the last index down keeps the running total i equal to the content length
        // that the header at the return needs.
        for (int j = elements.length - 1; j >= 0; j--) {
            i += elements[j].encode(asn1berencodebuffer, true);
            if (flowFlag != 0) {
                break;
            }
        }

        return explicit ? i + asn1berencodebuffer.encodeTagAndLength(
                Asn1Tag.SEQUENCE, i) : i;
    }

    public int getLength() {
        return elements.length;
    }

    public void print(PrintStream printstream, String s, int i) {
        int flowFlag = _ocspValues.flowFlag;
        if (elements == null) {
            return;
        }
        for (int j = 0; j < elements.length; j++) {
            String s1 = s + "[" + j + "]";
            elements[j].print(printstream, s1, i);
            if (flowFlag != 0) {
                break;
            }
        }

    }
}
