/*
 * Carries an r and s INTEGER pair as a BER SEQUENCE. Decoding clears both and then requires r and
 * s in order within the given length. Encoding emits s, r and the SEQUENCE header and returns
 * their combined size, and print renders them indented between a label line and a closing brace.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ECDSA_Sig_Value extends Asn1Type {

	private static final String encodedLabel = "\000`";
	private static final long serialVersionUID = 55L;
	public Asn1Integer r;

	public Asn1Integer s;
	private static final String printLabel;
	static {
		// XOR-decodes the label printed before the member list
		char[] charArray = encodedLabel.toCharArray();
		for (int i = 0, len = charArray.length; i < len; i++)
			charArray[i] = ((char) (charArray[i] ^ (char) (" \033lB~" .substring((i % 5), (i % 5) + 1)).hashCode()));
		printLabel = new String(charArray).intern();
		// Each load of the class calls Asn1Type.setKey with CurveKey.KEY, before any instance is
		// created.
		Asn1Type.setKey(CurveKey.KEY);
	}

	public ECDSA_Sig_Value() {
		init();
	}

	public ECDSA_Sig_Value(long rValue, long sValue) {
		r = new Asn1Integer(rValue);
		s = new Asn1Integer(sValue);
	}

	public ECDSA_Sig_Value(Asn1Integer r, Asn1Integer s) {
		this.r = r;
		this.s = s;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int length) throws Asn1Exception {
		int flowFlag = _algorithmsValues.flowFlag;
		if (explicit) {
			try {
				length = (matchTag(buffer, Asn1Tag.SEQUENCE));
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		// init runs only after the outer tag is matched, so a failure on that tag leaves the
		// existing fields untouched.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder elemLength = new IntHolder();
		// Tag 2 in universal class, primitive form, is INTEGER; a missing r is reported before
		// anything is decoded into it.
		if (!context.matchElemTag((short) 0, (short) 0, 2, elemLength, false))
			throw new Asn1MissingRequiredException(buffer, "r");
		try {
			r = new Asn1Integer();
			r.decode(buffer, true, elemLength.value);
		} catch (Asn1Exception e) {
			throw e;
		}
		if (flowFlag != 0)
			throw new Asn1MissingRequiredException(buffer, "r");
		if (!context.matchElemTag((short) 0, (short) 0, 2, elemLength, false))
			throw new Asn1MissingRequiredException(buffer, "s");
		try {
			s = new Asn1Integer();
			s.decode(buffer, true, elemLength.value);
		} catch (Asn1Exception e) {
			throw e;
		}
		if (flowFlag != 0)
			throw new Asn1MissingRequiredException(buffer, "s");
		// An extra INTEGER inside the SEQUENCE is rejected as out of order, while other trailing
		// tags pass.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			try {
				if (tag.equals((short) 0, (short) 0, 2))
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int flowFlag = _algorithmsValues.flowFlag;
		int i = 0;
		// If s is null this throws before anything is written; a nonzero flowFlag throws after s
		// has been encoded.
		if (s == null || (i += s.encode(buffer, true)) >= 0 && flowFlag != 0)
			throw new Asn1MissingRequiredException("s");
		if (r == null || (i += r.encode(buffer, true)) >= 0 && flowFlag != 0)
			throw new Asn1MissingRequiredException("r");
		if (explicit) {
			// Example: if r and s each take 67 bytes, i is 134, which is above 127, so the length
			// needs the long form and the 3-byte header makes the result 137.
			i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
		}
		return i;
	}

	public void init() {
		r = null;
		s = null;
	}

	@Override
	public void print(PrintStream stream, String name, int level) {
		indent(stream, level);
		// Members print one indent level deeper than the label and are omitted when null.
		stream.println(name + ECDSA_Sig_Value.printLabel);
		if (r != null)
			r.print(stream, "r", level + 1);
		if (s != null)
			s.print(stream, "s", level + 1);
		indent(stream, level);
		stream.println("}");
	}

}
