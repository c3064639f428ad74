/*
 * Models an OCSP certificate status as a CHOICE among three context-tagged alternatives: [0] good
 * and [2] unknown as NULL, and [1] revoked as RevokedInfo. decode reads the alternative's tag and
 * length directly, because a CHOICE has no tag of its own. It then decodes the matching
 * alternative implicitly, stores it with setElement, and checks the byte count against the length.
 * encode switches on choiceID and writes the alternative's content, then its context tag. The set_
 * methods and the two-argument constructor select an alternative, and getElemName maps the current
 * choice to the name print uses.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

/**
 * <pre>
 * CertStatus ::= CHOICE {
 *    good     [0] IMPLICIT NULL,
 *    revoked  [1] IMPLICIT RevokedInfo,
 *    unknown  [2] IMPLICIT UnknownInfo
 * }
 * UnknownInfo ::= NULL
 * </pre>
 */
public class CertStatus extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	/**
	 * Choice ids start at 1. Any other choiceID makes encode throw and getElemName return
	 * UNDEFINED.
	 */
	public static final byte _GOOD = 1;
	public static final byte _REVOKED = 2;
	public static final byte _UNKNOWN = 3;

	static {
		setKey(AsnKeyHolder.key);
	}

	public CertStatus() {
	}

	public CertStatus(byte choiceId, Asn1Type element) {
		setElement(choiceId, element);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		Asn1Tag tag = new Asn1Tag();
		buffer.mark(8);
		// The alternative's tag and length are read here, so each alternative's decode below gets
		// explicit false and this length.
		int len = buffer.decodeTagAndLength(tag);
		int start = buffer.getByteCount();
		boolean whole = false;

		// Tag (128, 0, 0) is context class, primitive form, number 0. Only revoked at [1] is
		// constructed (form 32).
		if (tag.equals((short)128, (short)0, 0)) {
			Asn1Null value = new Asn1Null();
			value.decode(buffer, false, len);
			setElement(_GOOD, value);
		}
		else if (tag.equals((short)128, (short)32, 1)) {
			RevokedInfo value = new RevokedInfo();
			value.decode(buffer, false, len);
			setElement(_REVOKED, value);
		}
		else if (tag.equals((short)128, (short)0, 2)) {
			Asn1Null value = new Asn1Null();
			value.decode(buffer, false, len);
			setElement(_UNKNOWN, value);
		}
		else {
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}

		// A definite length must equal the bytes the alternative consumed. An indefinite length
		// instead ends with an end-of-contents marker, which is matched next.
		if (!whole && len != Asn1Type.INDEFINITE_LENGTH && buffer.getByteCount() - start != len)
			throw new Asn1InvalidLengthException();
		if (!whole && len == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len;

		switch (choiceID) {
		case _GOOD:
			// Example: good encodes a NULL with 0 content bytes, then tag byte 0x80 and length 0,
			// so 2 is returned.
			len = ((Asn1Null) getElement()).encode(buffer, false);
			len += buffer.encodeTagAndLength((short)128, (short)0, 0, len);
			break;
		case _REVOKED:
			len = ((RevokedInfo) getElement()).encode(buffer, false);
			len += buffer.encodeTagAndLength((short)128, (short)32, 1, len);
			break;
		case _UNKNOWN:
			len = ((Asn1Null) getElement()).encode(buffer, false);
			len += buffer.encodeTagAndLength((short)128, (short)0, 2, len);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _GOOD:
			return "good";
		case _REVOKED:
			return "revoked";
		case _UNKNOWN:
			return "unknown";
		default:
			return "UNDEFINED";
		}
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (element != null) element.print(out, getElemName(), level + 1);
		indent(out, level);
		out.println("}");
	}

	public void set_good(Asn1Null value) {
		setElement(_GOOD, value);
	}

	public void set_revoked(RevokedInfo value) {
		setElement(_REVOKED, value);
	}

	public void set_unknown(Asn1Null value) {
		setElement(_UNKNOWN, value);
	}

}
