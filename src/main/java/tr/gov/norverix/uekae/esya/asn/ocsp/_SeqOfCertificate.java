/*
 * Holds a SEQUENCE OF Certificate as an array. decode reads certificates until the enclosing
 * content is used up, collects them in a list and then copies them to a fresh array, so an empty
 * sequence yields a zero-length array. encode writes the elements from last to first and adds the
 * SEQUENCE header over their summed length.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * <pre>
 * _SeqOfCertificate ::= SEQUENCE OF Certificate
 * </pre>
 */
public class _SeqOfCertificate extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Certificate[] elements;

	static {
		setKey(AsnKeyHolder.key);
	}

	public _SeqOfCertificate() {
		elements = null;
	}

	/**
	 * Slots start as null. encode and getLength need the array to be set, and encode needs every
	 * slot filled.
	 */
	public _SeqOfCertificate(int numRecords) {
		elements = new Certificate[numRecords];
	}

	public _SeqOfCertificate(Certificate[] elements) {
		this.elements = elements;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		LinkedList<Certificate> list = new LinkedList<Certificate>();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		while (!context.expired()) {
			Certificate element = new Certificate();
			// With explicit true each certificate reads its own tag and length, as the decode
			// methods here do, so the 0 passed as a length is not used.
			element.decode(buffer, true, 0);
			list.add(element);
		}
		elements = new Certificate[list.size()];
		list.toArray(elements);

		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;
		// Walking backwards pairs with the header being added afterwards, and len sums every
		// element's bytes for that header.
		for (int i = elements.length - 1; i >= 0; i--) {
			len += elements[i].encode(buffer, true);
		}

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public int getLength() {
		// Returns the element count, not a byte length.
		return elements.length;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				elements[i].print(out, "elements[" + i + "]", level + 1);
			}
		}
		indent(out, level);
		out.println("}");
	}
}
