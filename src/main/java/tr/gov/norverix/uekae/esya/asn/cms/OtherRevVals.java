/*
 * Models a SEQUENCE of an object identifier naming a value type plus a SEQUENCE OF values of that
 * type, held in two public fields. decode checks the outer SEQUENCE tag when asked, clears both
 * fields with init, then reads the identifier and the nested OtherRevVals_otherRevVals in that
 * fixed order inside a length-bounded context. encode writes both fields back and requires each to
 * be non-null, and print writes an indented tree. Error and print text come from the labels array
 * built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * <pre>
 * OtherRevVals ::= SEQUENCE {
      otherRevValType OBJECT IDENTIFIER,
      otherRevVals   SEQUENCE OF ANY DEFINED BY otherRevValType}
  </pre>
*/

public class OtherRevVals extends Asn1Type {


	private static final long serialVersionUID = 55L;

	public OtherRevVals() {
		init();
	}

	public OtherRevVals(Asn1ObjectIdentifier otherRevValType, 
			OtherRevVals_otherRevVals otherRevVals) {
		this.otherRevValType = otherRevValType;
		this.otherRevVals = otherRevVals;
	}

	public OtherRevVals(int otherRevValType[], 
			OtherRevVals_otherRevVals otherRevVals) {
			this.otherRevValType = new Asn1ObjectIdentifier(otherRevValType);
		this.otherRevVals = otherRevVals;
	}

	public void decode(Asn1BerDecodeBuffer decoder, boolean explicit, int len)
			throws Asn1Exception {

		Asn1Tag tag = null;

		if (explicit) {
			len = matchTag(decoder, Asn1Tag.SEQUENCE);
		}

		// Clearing first means a decode that throws leaves the fields not yet reached as null
		// rather than holding values from an earlier decode.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(decoder, len);

		IntHolder l = new IntHolder();

//		 peek at the next element; see if it's the right one

		if (!context.matchElemTag((short) 0, (short) 0, 6, l, false)) {
			throw new Asn1MissingRequiredException(decoder, labels[2]);
		}

		// The match above requires the universal primitive tag 6, OBJECT IDENTIFIER, and stored
		// its content length in l, which is why l.value is passed here.
		otherRevValType = new Asn1ObjectIdentifier();
		otherRevValType.decode(decoder, true, l.value);

		// Class 0, constructed form 32, number 16 is the universal SEQUENCE tag the nested value
		// list must carry.
		if (!context.matchElemTag((short) 0, (short) 32, 16, l, false)) {
			throw new Asn1MissingRequiredException(decoder, labels[3]);
		}

		otherRevVals = new OtherRevVals_otherRevVals();
		otherRevVals.decode(decoder, true, l.value);
		// Leftover bytes are rejected only when they start with another identifier or SEQUENCE
		// tag, which would mean fields out of order; any other trailing element is neither read
		// nor rejected.
		if (!context.expired()) {
			tag = decoder.peekTag();

			if (tag.equals((short) 0, (short) 0, 6))
				throw new Asn1SeqOrderException();

			if (tag.equals((short) 0, (short) 32, 16))
				throw new Asn1SeqOrderException();
		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer encoder, boolean explicit)
			throws Asn1Exception {
		int size = 0;

		// Fields are encoded in reverse of their declared order, the value list first and the
		// identifier second; the list is checked first, so with both null the exception uses
		// labels[1].
		if (otherRevVals != null) {
			size += otherRevVals.encode(encoder, true);
		} else {
			throw new Asn1MissingRequiredException(labels[1]);
		}

		if (otherRevValType != null) {
			size += otherRevValType.encode(encoder, true);
		} else {
			throw new Asn1MissingRequiredException(labels[0]);
		}

		// The header goes last because its length is the content size summed above; for example 20
		// content bytes get a two-byte short-form tag and length, returning 22.
		if (explicit) {
			size += encoder.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
		}

		return size;

	}

	public void init() {
		otherRevValType = null;
		otherRevVals = null;
	}

	@Override
	public void print(PrintStream out, String varName, int indent) {
		try {
			// Only non-null fields are printed, one level deeper than the header line; the empty
			// println closes the block.
			indent(out, indent);
			out.println(varName + labels[6]);
			if (otherRevValType != null) {
				otherRevValType.print(out, labels[4], indent + 1);
			}

			if (otherRevVals != null) {
				otherRevVals.print(out, labels[5], indent + 1);
			}

			indent(out, indent);
			out.println("");

		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
	}

    public Asn1ObjectIdentifier otherRevValType;
    public OtherRevVals_otherRevVals otherRevVals;
    private final static String[] labels;
    static {
        // labels are kept XOR-encoded and decoded once at class load
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int k = j % 5;
                chars[j] ^= k == 0 ? 58 : k == 1 ? 23 : k == 2 ? 8 : k == 3 ? 26 : 53;
            }
            decoded[i] = new String(chars).intern();
        }
        labels = decoded;
        // Registers CmsKeyBytes.keyBytes with Asn1Type once, when the class is first loaded.
        Asn1Type.setKey(CmsKeyBytes.keyBytes);
    }

}

// end of OtherRevVals class

/* end of file OtherRevVals */
