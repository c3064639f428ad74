/*
 * Holds four INTEGER components, all required, and converts them to and from BER. Because every
 * component carries the same universal INTEGER tag, decode can tell them apart only by position:
 * it reads them in order seconds, minutes, hours, days. encode writes them in the opposite order
 * into the back-to-front buffer and then adds the SEQUENCE header. init clears the fields, and
 * decode runs it first.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * <pre>
 * DeltaTime ::= SEQUENCE {
 *    deltaSeconds  INTEGER,
 *    deltaMinutes  INTEGER,
 *    deltaHours    INTEGER,
 *    deltaDays     INTEGER
 * }
 * </pre>
 */
public class DeltaTime extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1Integer deltaSeconds;
	public Asn1Integer deltaMinutes;
	public Asn1Integer deltaHours;
	public Asn1Integer deltaDays;

	static {
		setKey(KeyHolder.key);
	}

	public DeltaTime() {
		super();
		init();
	}

	/**
	 * Stores the given objects as they are and skips init; a null argument makes encode throw.
	 */
	public DeltaTime(Asn1Integer deltaSeconds,
			Asn1Integer deltaMinutes,
			Asn1Integer deltaHours,
			Asn1Integer deltaDays) {
		super();
		this.deltaSeconds = deltaSeconds;
		this.deltaMinutes = deltaMinutes;
		this.deltaHours = deltaHours;
		this.deltaDays = deltaDays;
	}

	/**
	 * Convenience form that wraps each long in a new Asn1Integer.
	 */
	public DeltaTime(long deltaSeconds,
			long deltaMinutes,
			long deltaHours,
			long deltaDays) {
		super();
		this.deltaSeconds = new Asn1Integer(deltaSeconds);
		this.deltaMinutes = new Asn1Integer(deltaMinutes);
		this.deltaHours = new Asn1Integer(deltaHours);
		this.deltaDays = new Asn1Integer(deltaDays);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode deltaSeconds
		if (context.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
			deltaSeconds = new Asn1Integer();
			deltaSeconds.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "deltaSeconds");

		// decode deltaMinutes
		if (context.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
			deltaMinutes = new Asn1Integer();
			deltaMinutes.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "deltaMinutes");

		// decode deltaHours
		if (context.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
			deltaHours = new Asn1Integer();
			deltaHours.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "deltaHours");

		// decode deltaDays
		if (context.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
			deltaDays = new Asn1Integer();
			deltaDays.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "deltaDays");

		// A fifth INTEGER after deltaDays is rejected as a sequence-order error.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)0, 2))
				throw new Asn1SeqOrderException();
		}

		// Consumes the end-of-contents octets of an indefinite-length outer SEQUENCE.
		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// encode deltaDays
		if (deltaDays != null) {
			len += deltaDays.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("deltaDays");

		// encode deltaHours
		if (deltaHours != null) {
			len += deltaHours.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("deltaHours");

		// encode deltaMinutes
		if (deltaMinutes != null) {
			len += deltaMinutes.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("deltaMinutes");

		// encode deltaSeconds
		if (deltaSeconds != null) {
			len += deltaSeconds.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("deltaSeconds");

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	/**
	 * Clears all four fields; encode throws until each is set again.
	 */
	public void init() {
		deltaSeconds = null;
		deltaMinutes = null;
		deltaHours = null;
		deltaDays = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (deltaSeconds != null) deltaSeconds.print(out, "deltaSeconds", level + 1);
		if (deltaMinutes != null) deltaMinutes.print(out, "deltaMinutes", level + 1);
		if (deltaHours != null) deltaHours.print(out, "deltaHours", level + 1);
		if (deltaDays != null) deltaDays.print(out, "deltaDays", level + 1);
		indent(out, level);
		out.println("}");
	}
}
