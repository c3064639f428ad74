/*
 * Encodes and decodes a KEKIdentifier: a required octet-string key identifier, then an optional
 * GeneralizedTime and an optional OtherKeyAttribute. decode matches each field by its universal
 * tag in that fixed order and leaves absent optional fields null. encode skips null optional
 * fields, requires keyIdentifier, and writes the fields last to first before the SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * <pre>
 * KEKIdentifier ::= SEQUENCE {
 *    keyIdentifier  OCTET STRING,
 *    date           GeneralizedTime OPTIONAL,
 *    other          OtherKeyAttribute OPTIONAL
 * }
 * </pre>
 */
public class KEKIdentifier extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1OctetString keyIdentifier;
	public Asn1GeneralizedTime date;
	public OtherKeyAttribute other;

	static {
		setKey(CmsKeys.key);
	}

	public KEKIdentifier() {
		super();
		init();
	}

	public KEKIdentifier(Asn1OctetString keyIdentifier,
			Asn1GeneralizedTime date,
			OtherKeyAttribute other) {
		super();
		this.keyIdentifier = keyIdentifier;
		this.date = date;
		this.other = other;
	}

	/**
	 * The date string is always wrapped, so this form always yields a date object. Use the
	 * byte[]-only constructor to leave date out.
	 */
	public KEKIdentifier(byte[] keyIdentifier,
			String date,
			OtherKeyAttribute other) {
		super();
		this.keyIdentifier = new Asn1OctetString(keyIdentifier);
		this.date = new Asn1GeneralizedTime(date);
		this.other = other;
	}

	/**
	 * Leaves date and other null, so both are omitted on encode.
	 */
	public KEKIdentifier(Asn1OctetString keyIdentifier) {
		super();
		init();
		this.keyIdentifier = keyIdentifier;
	}

	public KEKIdentifier(byte[] keyIdentifier) {
		super();
		init();
		this.keyIdentifier = new Asn1OctetString(keyIdentifier);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		// Resets all three fields so that optional ones absent from this input stay null instead
		// of keeping earlier values.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode keyIdentifier
		if (context.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
			keyIdentifier = new Asn1OctetString();
			keyIdentifier.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "keyIdentifier");

		// decode date
		if (context.matchElemTag((short)0, (short)0, 24, elemLen, false)) {
			date = new Asn1GeneralizedTime();
			date.decode(buffer, true, elemLen.value);
		}

		// decode other
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			other = new OtherKeyAttribute();
			other.decode(buffer, true, elemLen.value);
		}

		// A leftover element with any of the three field tags means fields were out of order or
		// repeated, for example a date following other. Other tags are not rejected here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)0, 4) ||
				tag.equals((short)0, (short)0, 24) ||
				tag.equals((short)0, (short)32, 16))
				throw new Asn1SeqOrderException();
		}

		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// encode other
		if (other != null) {
			len += other.encode(buffer, true);
		}

		// encode date
		if (date != null) {
			len += date.encode(buffer, true);
		}

		// encode keyIdentifier
		if (keyIdentifier != null) {
			len += keyIdentifier.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("keyIdentifier");

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		keyIdentifier = null;
		date = null;
		other = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (keyIdentifier != null) keyIdentifier.print(out, "keyIdentifier", level + 1);
		if (date != null) date.print(out, "date", level + 1);
		if (other != null) other.print(out, "other", level + 1);
		indent(out, level);
		out.println("}");
	}
}
