/*
 * Encodes and decodes a BER SEQUENCE with an optional policy authority and a required SEQUENCE of
 * values; the policy authority is a GeneralNames carried under an implicit [0] tag. decode clears
 * both fields through init, reads the optional [0] element, then reads the values sequence, and
 * rejects leftover elements that repeat either tag. encode writes the same parts in reverse,
 * values first, because each tag and length goes in after the bytes it covers. print walks the two
 * public fields, which are the state these methods share, one indent level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class IetfAttrSyntax extends Asn1Type {

	/** Default constructor */
	public IetfAttrSyntax() {
		init();
	}

	/** Constructor */
	public IetfAttrSyntax(
			tr.gov.norverix.uekae.esya.asn.attrcert._SeqOfIetfAttrSyntax_values_element p_values) {
		// Only values is set here; this constructor does not call init, so policyAuthority keeps
		// its field default of null.
		values = p_values;
	}

	/** Constructor */
	public IetfAttrSyntax(
			tr.gov.norverix.uekae.esya.asn.x509.GeneralNames p_policyAuthority,
			tr.gov.norverix.uekae.esya.asn.attrcert._SeqOfIetfAttrSyntax_values_element p_values) {
		policyAuthority = p_policyAuthority;
		values = p_values;
	}

	public void init() {
		policyAuthority = null;
		values = null;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLen) {
		// With explicit, matchTag reads the outer SEQUENCE tag and returns its content length;
		// otherwise the caller has already read the tag and passes that length in implicitLen.
		int elmtLen2 = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLen;

		// Clears fields left by an earlier decode, so a policyAuthority absent from this input
		// ends up null rather than stale.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer,
				elmtLen2);
		IntHolder lenHolder = new IntHolder();
		// Looks for the context-specific constructed [0] tag (class 128, form 32, number 0); when
		// it is found, lenHolder holds its content length.
		if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder,
				true)) {
			int prevlen;
			int actlen;

			prevlen = buffer.getByteCount();
			policyAuthority = new GeneralNames();
			// Decoded without its own tag (explicit false) because the [0] tag stands in place of
			// the GeneralNames SEQUENCE tag, so the length from lenHolder is passed in directly.
			policyAuthority.decode(buffer, false, lenHolder.value);
			// Bytes GeneralNames actually used; the check below compares this with the declared
			// length, so a short or overlong inner encoding is rejected.
			actlen = buffer.getByteCount() - prevlen;
			// -9999 stands for an indefinite length
			if ((actlen != lenHolder.value) && (lenHolder.value != -9999))
				throw new Asn1InvalidLengthException();

		}

		// Universal constructed SEQUENCE tag (class 0, form 32, number 16) for the values list.
		boolean matched = context.matchElemTag((short) 0, (short) 32, 16,
				lenHolder, false);
		if (matched) {
			values = new _SeqOfIetfAttrSyntax_values_element();
			values.decode(buffer, true, lenHolder.value);
		}
		if (!matched || IssuerSerial.disableChecks) {
			throw new Asn1MissingRequiredException(buffer, strings[4]);
		}

		// If content is left inside the sequence and the next tag is another [0] or SEQUENCE, an
		// element is repeated or out of order, for example a [0] after values, and decoding fails;
		// other trailing tags are let through.
		if (context.expired() == false) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 128, (short) 32, 0)
					|| tag.equals((short) 0, (short) 32, 16))
				throw new Asn1SeqOrderException();
		}

	}

	/**
	 * Returns the number of bytes written: the content alone, plus the outer SEQUENCE tag and
	 * length when explicit is true.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int totalLen = 0;
		// values goes in before policyAuthority because the buffer is filled back to front, so the
		// later element of the sequence is written first.
		if (values != null) {
			int encodeLen;

			encodeLen = values.encode(buffer, true);
			totalLen += encodeLen;

		}
		if (values == null || IssuerSerial.disableChecks) {
			throw new Asn1MissingRequiredException(strings[3]);
		}

		if (policyAuthority != null) {
			int i;
			int encodeLen;

			// Written without the GeneralNames SEQUENCE tag and then wrapped in the [0] tag and
			// length; i counts those header bytes, for example 2 for a one-byte tag with a
			// short-form length, and is added to the content length.
			encodeLen = policyAuthority.encode(buffer, false);
			i = buffer.encodeTagAndLength((short) 128, (short) 32, 0,
					encodeLen);
			totalLen += encodeLen + i;
		}

		return (explicit ? totalLen
				+ buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen)
				: totalLen);
	}

	/**
	 * Prints the name, then each non-null field one level deeper, then a closing blank line at the
	 * outer level.
	 */
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + strings[0]);
		try {
			if (policyAuthority != null)
				policyAuthority.print(out, strings[2], level + 1);
		} catch (Exception e) {
			throw e;
		}

		try {
			if (values != null)
				values.print(out, strings[1], level + 1);
		} catch (Exception e) {
			throw e;
		}
		indent(out, level);
		out.println("");

	}

	private static final long serialVersionUID = 0x37L;

	private static final String[] strings;

	public GeneralNames policyAuthority;
	public _SeqOfIetfAttrSyntax_values_element values;

	static {
		// Fills strings one slot per pass in index order as toRestore advances, writing the final
		// slot just before the loop exits; print and the exception messages read the array by
		// index.
		String[] decoded = new String[5];
		String string;
		int toRestore = -1;
		for (string = "";; string = "") {
			char[] unscrambled = string.toCharArray();
			for (int i = 0; i < unscrambled.length; i++) {
				unscrambled[i] = (char) (unscrambled[i] ^ new char[] { 88, 15, 25, 115, 36 }[i % 5]);
			}
			String tmpString = (new String(unscrambled)).intern();

			// the last string completes the array
			if (toRestore == 3) { // last string
				decoded[4] = tmpString;
				break; // get out of loop
			}

			switch (toRestore) {
			/*
			 * This code puts the next string decoded in
			 * the correct place in the string array
			 */
			case -1:
				// 1st string
				decoded[0] = tmpString;
				++toRestore;
				break;
			case 0:
				// 2nd string
				decoded[1] = tmpString;
				++toRestore;
				break;
			case 1:
				// 3rd string
				decoded[2] = tmpString;
				++toRestore;
				break;
			case 2:
				// 4th string
				decoded[3] = tmpString;
				++toRestore;
				break;
			}
		}
		strings = decoded;
		// initialize Asn1Type class
		Asn1Type.setKey(KeyConstants.key);
	}

}
