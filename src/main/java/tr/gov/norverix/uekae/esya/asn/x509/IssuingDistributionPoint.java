/*
 * Reads and writes an issuing distribution point as a BER SEQUENCE of six optional fields, each
 * under its own context tag [0] to [5]. decode clears every field through init, then tries the
 * tags in ascending order, so an absent field stays null. encode walks the fields in descending
 * order because its buffer fills from the end, and skips every null field. print shows only the
 * non-null fields.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * <pre>
 * IssuingDistributionPoint ::= SEQUENCE {
 *    distributionPoint          [0] DistributionPointName OPTIONAL,
 *    onlyContainsUserCerts      [1] IMPLICIT BOOLEAN DEFAULT FALSE,
 *    onlyContainsCACerts        [2] IMPLICIT BOOLEAN DEFAULT FALSE,
 *    onlySomeReasons            [3] IMPLICIT ReasonFlags OPTIONAL,
 *    indirectCRL                [4] IMPLICIT BOOLEAN DEFAULT FALSE,
 *    onlyContainsAttributeCerts [5] IMPLICIT BOOLEAN DEFAULT FALSE
 * }
 * </pre>
 */
public class IssuingDistributionPoint extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Only [0] is tagged explicitly: it wraps a DistributionPointName that keeps its own tag
	 * inside, while the five fields after it are IMPLICIT, so their tag replaces the inner one.
	 */
	public DistributionPointName distributionPoint;
	public Asn1Boolean onlyContainsUserCerts;
	public Asn1Boolean onlyContainsCACerts;
	public ReasonFlags onlySomeReasons;
	public Asn1Boolean indirectCRL;
	public Asn1Boolean onlyContainsAttributeCerts;

	static {
		setKey(CrlDistributionKeys.key);
	}

	public IssuingDistributionPoint() {
		super();
		init();
	}

	/**
	 * Stores the given objects directly; a field passed as null is left out on encode.
	 */
	public IssuingDistributionPoint(DistributionPointName distributionPoint,
			Asn1Boolean onlyContainsUserCerts,
			Asn1Boolean onlyContainsCACerts,
			ReasonFlags onlySomeReasons,
			Asn1Boolean indirectCRL,
			Asn1Boolean onlyContainsAttributeCerts) {
		super();
		this.distributionPoint = distributionPoint;
		this.onlyContainsUserCerts = onlyContainsUserCerts;
		this.onlyContainsCACerts = onlyContainsCACerts;
		this.onlySomeReasons = onlySomeReasons;
		this.indirectCRL = indirectCRL;
		this.onlyContainsAttributeCerts = onlyContainsAttributeCerts;
	}

	/**
	 * Wraps each boolean in a new Asn1Boolean, so all four flags are non-null and are encoded,
	 * including those set to false.
	 */
	public IssuingDistributionPoint(DistributionPointName distributionPoint,
			boolean onlyContainsUserCerts,
			boolean onlyContainsCACerts,
			ReasonFlags onlySomeReasons,
			boolean indirectCRL,
			boolean onlyContainsAttributeCerts) {
		super();
		this.distributionPoint = distributionPoint;
		this.onlyContainsUserCerts = new Asn1Boolean(onlyContainsUserCerts);
		this.onlyContainsCACerts = new Asn1Boolean(onlyContainsCACerts);
		this.onlySomeReasons = onlySomeReasons;
		this.indirectCRL = new Asn1Boolean(indirectCRL);
		this.onlyContainsAttributeCerts = new Asn1Boolean(onlyContainsAttributeCerts);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		// Clears all fields first, so a reused object does not keep a value from an earlier decode
		// when that field is absent in this input.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode distributionPoint
		if (context.matchElemTag((short)128, (short)32, 0, elemLen, true)) {
			// Tag [0] is context-specific (class 128) and constructed (form 32) because an
			// explicit wrapper holds a whole inner TLV; start is kept so the wrapper length can be
			// checked afterwards.
			int start = buffer.getByteCount();
			distributionPoint = new DistributionPointName();
			// The wrapper holds a complete tagged value, so the inner decode is told to read its
			// own tag.
			distributionPoint.decode(buffer, true, elemLen.value);
			// With a definite wrapper length, the bytes used by the inner value must match it
			// exactly; for example, a wrapper of length 10 around an inner value that consumed 9
			// bytes fails here.
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			// An indefinite wrapper ends with its own end-of-contents marker, separate from any
			// marker the inner value closes.
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// decode onlyContainsUserCerts
		if (context.matchElemTag((short)128, (short)0, 1, elemLen, true)) {
			// Primitive form (0) with IMPLICIT tagging: the boolean decodes only its contents,
			// with explicit false and the length already read for [1].
			onlyContainsUserCerts = new Asn1Boolean();
			onlyContainsUserCerts.decode(buffer, false, elemLen.value);
		}

		// decode onlyContainsCACerts
		if (context.matchElemTag((short)128, (short)0, 2, elemLen, true)) {
			onlyContainsCACerts = new Asn1Boolean();
			onlyContainsCACerts.decode(buffer, false, elemLen.value);
		}

		// decode onlySomeReasons
		if (context.matchElemTag((short)128, (short)0, 3, elemLen, true)) {
			onlySomeReasons = new ReasonFlags();
			onlySomeReasons.decode(buffer, false, elemLen.value);
		}

		// decode indirectCRL
		if (context.matchElemTag((short)128, (short)0, 4, elemLen, true)) {
			indirectCRL = new Asn1Boolean();
			indirectCRL.decode(buffer, false, elemLen.value);
		}

		// decode onlyContainsAttributeCerts
		if (context.matchElemTag((short)128, (short)0, 5, elemLen, true)) {
			onlyContainsAttributeCerts = new Asn1Boolean();
			onlyContainsAttributeCerts.decode(buffer, false, elemLen.value);
		}

		// If bytes remain and the next tag belongs to one of the six fields, it came out of
		// ascending order (for example, [1] after [2]), so the field was passed over above and is
		// reported as an ordering error; other leftover tags are not checked here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)128, (short)32, 0) ||
				tag.equals((short)128, (short)0, 1) ||
				tag.equals((short)128, (short)0, 2) ||
				tag.equals((short)128, (short)0, 3) ||
				tag.equals((short)128, (short)0, 4) ||
				tag.equals((short)128, (short)0, 5))
				throw new Asn1SeqOrderException();
		}

		// Consumes the end-of-contents marker of an indefinite-length outer SEQUENCE.
		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// encode onlyContainsAttributeCerts
		if (onlyContainsAttributeCerts != null) {
			// Each implicit field writes only its content (explicit false), then its [n] tag and
			// length are added in front; ll holds both, so len sums whole TLVs.
			int ll = onlyContainsAttributeCerts.encode(buffer, false);
			ll += buffer.encodeTagAndLength((short)128, (short)0, 5, ll);
			len += ll;
		}

		// encode indirectCRL
		if (indirectCRL != null) {
			int ll = indirectCRL.encode(buffer, false);
			ll += buffer.encodeTagAndLength((short)128, (short)0, 4, ll);
			len += ll;
		}

		// encode onlySomeReasons
		if (onlySomeReasons != null) {
			int ll = onlySomeReasons.encode(buffer, false);
			ll += buffer.encodeTagAndLength((short)128, (short)0, 3, ll);
			len += ll;
		}

		// encode onlyContainsCACerts
		if (onlyContainsCACerts != null) {
			int ll = onlyContainsCACerts.encode(buffer, false);
			ll += buffer.encodeTagAndLength((short)128, (short)0, 2, ll);
			len += ll;
		}

		// encode onlyContainsUserCerts
		if (onlyContainsUserCerts != null) {
			int ll = onlyContainsUserCerts.encode(buffer, false);
			ll += buffer.encodeTagAndLength((short)128, (short)0, 1, ll);
			len += ll;
		}

		// encode distributionPoint
		if (distributionPoint != null) {
			// The choice writes its own tag first, then the constructed [0] header is added around
			// it, giving two nested headers.
			int ll = distributionPoint.encode(buffer, true);
			ll += buffer.encodeTagAndLength((short)128, (short)32, 0, ll);
			len += ll;
		}

		if (explicit) {
			// The outer header is written last into the backwards buffer, so it comes first in the
			// output, and len covers the whole SEQUENCE.
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	/**
	 * Null is the state meaning absent for every field; this is called by the no-argument
	 * constructor and at the start of decode.
	 */
	public void init() {
		distributionPoint = null;
		onlyContainsUserCerts = null;
		onlyContainsCACerts = null;
		onlySomeReasons = null;
		indirectCRL = null;
		onlyContainsAttributeCerts = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (distributionPoint != null) distributionPoint.print(out, "distributionPoint", level + 1);
		if (onlyContainsUserCerts != null) onlyContainsUserCerts.print(out, "onlyContainsUserCerts", level + 1);
		if (onlyContainsCACerts != null) onlyContainsCACerts.print(out, "onlyContainsCACerts", level + 1);
		if (onlySomeReasons != null) onlySomeReasons.print(out, "onlySomeReasons", level + 1);
		if (indirectCRL != null) indirectCRL.print(out, "indirectCRL", level + 1);
		if (onlyContainsAttributeCerts != null) onlyContainsAttributeCerts.print(out, "onlyContainsAttributeCerts", level + 1);
		indent(out, level);
		out.println("}");
	}
}
