/*
 * Maps a two-element sequence, the certificate octets and a trust level, onto public fields and
 * converts it to and from BER. Both elements are required and carried under implicit context tags
 * in primitive form. decode runs init, reads [0] then [1], and rejects leftover input that repeats
 * either tag. encode writes [1] first and [0] second, content before header, so the bytes come out
 * in declaration order.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * A root certificate to be added to the store, the counterpart of DepoASNSilinecekKokSertifika.
 * <pre>
 * DepoASNEklenecekKokSertifika ::= SEQUENCE {
 *    kokSertifikaValue  [0] IMPLICIT OCTET STRING,
 *    kokGuvenSeviyesi   [1] IMPLICIT KOKGuvenSeviyesi
 * }
 * </pre>
 */
public class DepoASNEklenecekKokSertifika extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1OctetString kokSertifikaValue;
	public KOKGuvenSeviyesi kokGuvenSeviyesi;

	static {
		setKey(DecodeKeys.key);
	}

	public DepoASNEklenecekKokSertifika() {
		super();
		init();
	}

	/**
	 * Stores both values as given; encode throws if either is null.
	 */
	public DepoASNEklenecekKokSertifika(Asn1OctetString kokSertifikaValue, KOKGuvenSeviyesi kokGuvenSeviyesi) {
		super();
		this.kokSertifikaValue = kokSertifikaValue;
		this.kokGuvenSeviyesi = kokGuvenSeviyesi;
	}

	/**
	 * Wraps the raw certificate bytes in a new Asn1OctetString.
	 */
	public DepoASNEklenecekKokSertifika(byte[] kokSertifikaValue, KOKGuvenSeviyesi kokGuvenSeviyesi) {
		super();
		this.kokSertifikaValue = new Asn1OctetString(kokSertifikaValue);
		this.kokGuvenSeviyesi = kokGuvenSeviyesi;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// Reads the SEQUENCE tag only when explicit; otherwise the length comes from the caller's
		// implicit tag.
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		// Clears both fields before reading, so a decode that throws leaves neither value from an
		// earlier use.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode kokSertifikaValue
		if (context.matchElemTag((short)128, (short)0, 0, elemLen, true)) {
			// Context [0] in primitive form replaces the OCTET STRING tag, so the content is
			// decoded implicitly with the matched length.
			kokSertifikaValue = new Asn1OctetString();
			kokSertifikaValue.decode(buffer, false, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "kokSertifikaValue");

		// decode kokGuvenSeviyesi
		if (context.matchElemTag((short)128, (short)0, 1, elemLen, true)) {
			// The [1] tag replaces the ENUMERATED tag, so the raw enum value is read without a tag
			// and mapped through valueOf.
			kokGuvenSeviyesi = KOKGuvenSeviyesi.valueOf(buffer.decodeEnumValue(false, elemLen.value));
		}
		else throw new Asn1MissingRequiredException(buffer, "kokGuvenSeviyesi");

		// Any leftover element tagged [0] or [1] is a repeat and is rejected; other tags are not.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)128, (short)0, 0) ||
				tag.equals((short)128, (short)0, 1))
				throw new Asn1SeqOrderException();
		}

		// Reads the end-of-contents octets of an explicit indefinite-length sequence.
		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// Returns the total bytes written, counting the SEQUENCE header only when explicit is set.
		int len = 0;

		// encode kokGuvenSeviyesi
		if (kokGuvenSeviyesi != null) {
			int ll = kokGuvenSeviyesi.encode(buffer, false);
			ll += buffer.encodeTagAndLength((short)128, (short)0, 1, ll);
			len += ll;
		}
		else throw new Asn1MissingRequiredException("kokGuvenSeviyesi");

		// encode kokSertifikaValue
		if (kokSertifikaValue != null) {
			int ll = kokSertifikaValue.encode(buffer, false);
			// For example, a 1000-byte certificate gets the header 80 82 03 E8, which makes ll
			// 1004.
			ll += buffer.encodeTagAndLength((short)128, (short)0, 0, ll);
			len += ll;
		}
		else throw new Asn1MissingRequiredException("kokSertifikaValue");

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		kokSertifikaValue = null;
		kokGuvenSeviyesi = null;
	}

	/**
	 * Prints the fields that are set, one level deeper, inside braces.
	 */
	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (kokSertifikaValue != null) kokSertifikaValue.print(out, "kokSertifikaValue", level + 1);
		if (kokGuvenSeviyesi != null) kokGuvenSeviyesi.print(out, "kokGuvenSeviyesi", level + 1);
		indent(out, level);
		out.println("}");
	}
}
