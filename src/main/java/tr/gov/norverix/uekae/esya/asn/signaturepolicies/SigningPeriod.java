/*
 * Holds the time window of a signature policy as an ASN.1 SEQUENCE of a required notBefore and an
 * optional notAfter, both GeneralizedTime. decode resets both fields with init and fills them in
 * order. encode writes notAfter only when it is set, then notBefore, then the SEQUENCE header, and
 * throws if notBefore is null.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * <pre>
 * SigningPeriod ::= SEQUENCE {
 *    notBefore  GeneralizedTime,
 *    notAfter   GeneralizedTime OPTIONAL
 * }
 * </pre>
 */
public class SigningPeriod extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1GeneralizedTime notBefore;
	/**
	 * A null here means the optional bound is absent, and encode then leaves it out.
	 */
	public Asn1GeneralizedTime notAfter;

	static {
		setKey(KeyHolder.key);
	}

	public SigningPeriod() {
		super();
		init();
	}

	public SigningPeriod(Asn1GeneralizedTime notBefore,
			Asn1GeneralizedTime notAfter) {
		super();
		this.notBefore = notBefore;
		this.notAfter = notAfter;
	}

	public SigningPeriod(String notBefore,
			String notAfter) {
		super();
		this.notBefore = new Asn1GeneralizedTime(notBefore);
		this.notAfter = new Asn1GeneralizedTime(notAfter);
	}

	/**
	 * The one-argument constructors leave notAfter null through init, which gives a window with no
	 * end.
	 */
	public SigningPeriod(Asn1GeneralizedTime notBefore) {
		super();
		init();
		this.notBefore = notBefore;
	}

	public SigningPeriod(String notBefore) {
		super();
		init();
		this.notBefore = new Asn1GeneralizedTime(notBefore);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode notBefore
		if (context.matchElemTag((short)0, (short)0, 24, elemLen, false)) {
			// The first GeneralizedTime (universal tag 24) always fills notBefore; because both
			// fields share this tag, a lone time is never read as notAfter.
			notBefore = new Asn1GeneralizedTime();
			notBefore.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "notBefore");

		// decode notAfter
		if (context.matchElemTag((short)0, (short)0, 24, elemLen, false)) {
			// A second GeneralizedTime, if present, becomes notAfter; otherwise notAfter keeps the
			// null set by init.
			notAfter = new Asn1GeneralizedTime();
			notAfter.decode(buffer, true, elemLen.value);
		}

		// A third GeneralizedTime is rejected as out of order.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)0, 24))
				throw new Asn1SeqOrderException();
		}

		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// Starting from notAfter matters because the buffer fills from its end: with both bounds
		// set, the finished output reads notBefore and then notAfter.
		int len = 0;

		// encode notAfter
		if (notAfter != null) {
			len += notAfter.encode(buffer, true);
		}

		// encode notBefore
		if (notBefore != null) {
			len += notBefore.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("notBefore");

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		notBefore = null;
		notAfter = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (notBefore != null) notBefore.print(out, "notBefore", level + 1);
		if (notAfter != null) notAfter.print(out, "notAfter", level + 1);
		indent(out, level);
		out.println("}");
	}
}
