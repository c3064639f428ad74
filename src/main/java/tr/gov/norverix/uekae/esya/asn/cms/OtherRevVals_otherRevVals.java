/*
 * Holds the value list of OtherRevVals: a BER SEQUENCE OF arbitrary elements kept as Asn1OpenType
 * objects. decode and the array constructor set the public elements array, encode and getLength
 * read it, and print walks it by index; the no-argument constructor leaves it null.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

/**
 * <pre>
 * OtherRevVals_otherRevVals ::= SEQUENCE OF ANY
 * </pre>
 * 
 * @see OtherRevVals
 */

public class OtherRevVals_otherRevVals	extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public OtherRevVals_otherRevVals() {
		elements = null;
	}

	public OtherRevVals_otherRevVals(int count) {
		elements = new Asn1OpenType[count];
	}

	public OtherRevVals_otherRevVals(Asn1OpenType elements[]) {
		this.elements = elements;
	}

	public void decode(Asn1BerDecodeBuffer decoder, boolean explicit, int len) throws Asn1Exception {

		if (explicit)
			len = matchTag(decoder, Asn1Tag.SEQUENCE);

		LinkedList<Asn1OpenType> x = new LinkedList<>();
		// The context limits reading to len bytes, and each open-type element consumes one
		// complete tag-length-value, so a SEQUENCE holding three elements of any types yields an
		// array of three.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(decoder, len);

		while (!context.expired()) {
			Asn1OpenType element = new Asn1OpenType();
			element.decode(decoder, true, 0);
			x.add(element);
		}

		elements = new Asn1OpenType[x.size()];
		x.toArray(elements);

	}

	public int encode(Asn1BerEncodeBuffer encoder, boolean explicit) throws Asn1Exception {

		int size = 0;

		// Encodes last to first, matching the reversed field order OtherRevVals uses; when
		// explicit, the SEQUENCE header is added afterwards, sized by the running total.
		for (int i = elements.length - 1; i >= 0; i--)
			size += elements[i].encode(encoder, true);

		if (explicit)
			size += encoder.encodeTagAndLength(Asn1Tag.SEQUENCE, size);

		return size;
	}

	public void print(PrintStream ps, String fieldName, int indentLevel) {
		if (elements != null)
			for (int i = 0; i < elements.length; i++) {
				// Entries print at the caller's indent, each named by index, so vals with two
				// entries prints vals[0] and vals[1].
				String printID = fieldName + "[" + i + "]";
				elements[i].print(ps, printID, indentLevel);
			}
	}

	public int getLength() {
		
		return elements.length;
	}

    public Asn1OpenType elements[] ;
    static {
        // Same key registration as the other classes here, run once when the class loads.
        Asn1Type.setKey(CmsKeyBytes.keyBytes);
    }

}

// end of OtherRevVals_otherRevVals class

/* end of file OtherRevVals_otherRevVals */
