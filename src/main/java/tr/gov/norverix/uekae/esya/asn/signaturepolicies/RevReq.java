/*
 * Converts a RevReq SEQUENCE, a required enumerated requirement followed by optional extensions,
 * to and from BER. decode reads the ENUMERATED value, then takes any following SEQUENCE as the
 * extensions and rejects a repeated element. encode writes the extensions first and the
 * enumeration second into the back-to-front buffer, then the SEQUENCE header, and it throws when
 * enuRevReq is null.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * <pre>
 * RevReq ::= SEQUENCE {
 *    enuRevReq  EnuRevReq,
 *    exRevReq   SignPolExtensions OPTIONAL
 * }
 * </pre>
 */
public class RevReq extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public EnuRevReq enuRevReq;
	public SignPolExtensions exRevReq;

	static {
		setKey(KeyHolder.key);
	}

	public RevReq() {
		super();
		init();
	}

	/**
	 * Sets both fields without init; a null exRevReq is simply left out when encoding.
	 */
	public RevReq(EnuRevReq enuRevReq,
			SignPolExtensions exRevReq) {
		super();
		this.enuRevReq = enuRevReq;
		this.exRevReq = exRevReq;
	}

	/**
	 * init leaves exRevReq null, so only the enumeration is encoded.
	 */
	public RevReq(EnuRevReq enuRevReq) {
		super();
		init();
		this.enuRevReq = enuRevReq;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode enuRevReq
		if (context.matchElemTag((short)0, (short)0, 10, elemLen, false)) {
			// Maps the decoded ENUMERATED integer to an EnuRevReq constant through valueOf.
			enuRevReq = EnuRevReq.valueOf(buffer.decodeEnumValue(Asn1Enumerated.TAG, true, elemLen.value));
		}
		else throw new Asn1MissingRequiredException(buffer, "enuRevReq");

		// decode exRevReq
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			exRevReq = new SignPolExtensions();
			exRevReq.decode(buffer, true, elemLen.value);
		}

		// A second ENUMERATED or a second SEQUENCE after the known elements is treated as out of
		// order.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)0, 10) ||
				tag.equals((short)0, (short)32, 16))
				throw new Asn1SeqOrderException();
		}

		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// encode exRevReq
		if (exRevReq != null) {
			len += exRevReq.encode(buffer, true);
		}

		// encode enuRevReq
		if (enuRevReq != null) {
			len += enuRevReq.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("enuRevReq");

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		enuRevReq = null;
		exRevReq = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (enuRevReq != null) enuRevReq.print(out, "enuRevReq", level + 1);
		if (exRevReq != null) exRevReq.print(out, "exRevReq", level + 1);
		indent(out, level);
		out.println("}");
	}
}
