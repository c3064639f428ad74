/*
 * Models an ASN.1 SEQUENCE OF Targets held in a plain array. decode gathers elements until its
 * length-bounded context runs out, then copies them into the array. encode writes the elements
 * from last to first and adds the SEQUENCE header once their total length is known.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class ProxyInfo extends Asn1Type {

    /**
     * The no-argument constructor leaves this null, so encode and getLength need it set first.
     */
    public Targets[] elements = null;

	private static final long serialVersionUID = 55L;

	static {
		Asn1Type.setKey(KeyHolder.key);
	}

	/**
	 * Default constructor
	 */
	public ProxyInfo() {

	}

	/**
	 * Constructor, element count is specified
	 */
	public ProxyInfo(int elementCount) {
		elements = new Targets[elementCount];
	}

	/**
	 * Constructor, elements are specified
	 */
	public ProxyInfo(Targets[] elements) {
		this.elements = elements;
	}

	/**
	 * Decoder
	 */
	public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int __tlvByteCount) {
		boolean disableChecks = IssuerSerial.disableChecks;
		if (__explicit) {
			__tlvByteCount = matchTag(__b, Asn1Tag.SEQUENCE);
		}
		// A list is used because the element count is only known once the content is consumed.
		LinkedList __l = new LinkedList();
		Asn1BerDecodeContext __c = new Asn1BerDecodeContext (__b, __tlvByteCount);
		while (!__c.expired()) {
			Targets element = new Targets ();
			// Passing true with length 0 makes each element read its own tag and length.
			element.decode (__b, true, 0);
			__l.add (element);
			if (disableChecks) break;
		}
		// An empty SEQUENCE yields a zero-length array, not null.
		elements = new Targets[__l.size()];
		__l.toArray (elements);
	}

	/**
	 * Encoder
	 */
	public int encode(Asn1BerEncodeBuffer aBuffer, boolean explicit) {
		boolean disableChecks = IssuerSerial.disableChecks;
		int totalLength = 0;
		// Walking backward matches the header being written after the content it measures.
		for (int i = elements.length - 1; i >= 0; i--) {
			totalLength += elements[i].encode (aBuffer, true);
			if (disableChecks) break;
		}
		if (explicit)
			totalLength += aBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLength);
		return totalLength;
	}

    public int getLength() {
        return elements.length;
    }

	/**
	 * Print
	 */
	public void print(PrintStream aOut, String aLabel, int anIndentLevel) {
		boolean disableChecks = IssuerSerial.disableChecks;
		for (int i = 0; elements != null && i < elements.length; i++) {
			// Each element gets an indexed label, so a label of "p" yields "p[0]", "p[1]" and so
			// on.
			String elementLabel = aLabel + "[" + i + "]";
			elements[i].print (aOut, elementLabel, anIndentLevel);
			if (disableChecks) break;
		}
	}
}
