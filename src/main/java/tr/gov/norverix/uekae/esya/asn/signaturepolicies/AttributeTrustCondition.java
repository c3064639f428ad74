/*
 * Maps the AttributeTrustCondition SEQUENCE onto public fields and converts it to and from BER
 * through the asn1j runtime. decode reads the two required universal elements in order, then up to
 * three optional context-tagged wrappers [0], [1] and [2], each holding a nested type's complete
 * encoding. encode writes the same elements last-to-first, because the encode buffer is filled
 * back to front, and then prefixes the SEQUENCE header. init clears every field, and decode calls
 * it before reading, so a reused instance never keeps values from an earlier decode. print writes
 * an indented tree of the fields that are set.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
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
 * AttributeTrustCondition ::= SEQUENCE {
 *    attributeMandated          BOOLEAN,
 *    howCertAttribute           HowCertAttribute,
 *    attrCertificateTrustTrees  [0] CertificateTrustTrees OPTIONAL,
 *    attrRevReq                 [1] CertRevReq OPTIONAL,
 *    attributeConstraints       [2] AttributeConstraints OPTIONAL
 * }
 * </pre>
 */
public class AttributeTrustCondition extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Required; encode throws Asn1MissingRequiredException while this or howCertAttribute is null.
	 */
	public Asn1Boolean attributeMandated;
	public HowCertAttribute howCertAttribute;
	/**
	 * Optional, and null means absent; it travels inside a constructed context tag [0] wrapper, as
	 * do attrRevReq under [1] and attributeConstraints under [2].
	 */
	public CertificateTrustTrees attrCertificateTrustTrees;
	public CertRevReq attrRevReq;
	public AttributeConstraints attributeConstraints;

	static {
		setKey(KeyHolder.key);
	}

	public AttributeTrustCondition() {
		super();
		init();
	}

	/**
	 * Assigns every field directly and skips init, so passing null for an optional argument leaves
	 * that element out of the encoding.
	 */
	public AttributeTrustCondition(Asn1Boolean attributeMandated,
			HowCertAttribute howCertAttribute,
			CertificateTrustTrees attrCertificateTrustTrees,
			CertRevReq attrRevReq,
			AttributeConstraints attributeConstraints) {
		super();
		this.attributeMandated = attributeMandated;
		this.howCertAttribute = howCertAttribute;
		this.attrCertificateTrustTrees = attrCertificateTrustTrees;
		this.attrRevReq = attrRevReq;
		this.attributeConstraints = attributeConstraints;
	}

	/**
	 * Takes only the required fields; init has already left the three optional ones null.
	 */
	public AttributeTrustCondition(Asn1Boolean attributeMandated,
			HowCertAttribute howCertAttribute) {
		super();
		init();
		this.attributeMandated = attributeMandated;
		this.howCertAttribute = howCertAttribute;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// When explicit, matchTag consumes the universal SEQUENCE header and returns the content
		// length, which may be INDEFINITE_LENGTH; otherwise the caller has already read the tag
		// and passes the length in.
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		init();

		// The context knows where the sequence content ends, so matchElemTag and expired can tell
		// whether elements remain.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode attributeMandated
		if (context.matchElemTag((short)0, (short)0, 1, elemLen, false)) {
			attributeMandated = new Asn1Boolean();
			attributeMandated.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "attributeMandated");

		// decode howCertAttribute
		if (context.matchElemTag((short)0, (short)0, 10, elemLen, false)) {
			// Universal tag 10 is ENUMERATED; decodeEnumValue reads the integer and
			// HowCertAttribute.valueOf maps it to a constant.
			howCertAttribute = HowCertAttribute.valueOf(buffer.decodeEnumValue(Asn1Enumerated.TAG, true, elemLen.value));
		}
		else throw new Asn1MissingRequiredException(buffer, "howCertAttribute");

		// decode attrCertificateTrustTrees
		if (context.matchElemTag((short)128, (short)32, 0, elemLen, true)) {
			// Class 128 with form 32 is a constructed context tag. The byte count taken here lets
			// the check below compare what the inner decode consumed with the wrapper's length: a
			// wrapper declaring 20 bytes whose content decodes in 18 raises
			// Asn1InvalidLengthException.
			int start = buffer.getByteCount();
			attrCertificateTrustTrees = new CertificateTrustTrees();
			attrCertificateTrustTrees.decode(buffer, true, elemLen.value);
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			// An indefinite-length wrapper ends with its own end-of-contents octets, and these
			// must be consumed before the next element is matched.
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// decode attrRevReq
		if (context.matchElemTag((short)128, (short)32, 1, elemLen, true)) {
			int start = buffer.getByteCount();
			attrRevReq = new CertRevReq();
			attrRevReq.decode(buffer, true, elemLen.value);
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// decode attributeConstraints
		if (context.matchElemTag((short)128, (short)32, 2, elemLen, true)) {
			int start = buffer.getByteCount();
			attributeConstraints = new AttributeConstraints();
			attributeConstraints.decode(buffer, true, elemLen.value);
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// If content remains and the next tag belongs to this sequence, an element is repeated or
		// out of order, so an exception is raised; any other tag is left unread.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)0, 1) ||
				tag.equals((short)0, (short)0, 10) ||
				tag.equals((short)128, (short)32, 0) ||
				tag.equals((short)128, (short)32, 1) ||
				tag.equals((short)128, (short)32, 2))
				throw new Asn1SeqOrderException();
		}

		// An indefinite-length SEQUENCE ends with end-of-contents octets that only the explicit
		// header owner consumes.
		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// The fields are written in reverse schema order because each encode prepends to the
		// buffer; the method returns the total number of bytes written.
		int len = 0;

		// encode attributeConstraints
		if (attributeConstraints != null) {
			int ll = attributeConstraints.encode(buffer, true);
			// The wrapper header is sized from the inner length. For example, 10 inner bytes plus
			// a 2-byte [2] tag-and-length header make ll 12.
			ll += buffer.encodeTagAndLength((short)128, (short)32, 2, ll);
			len += ll;
		}

		// encode attrRevReq
		if (attrRevReq != null) {
			int ll = attrRevReq.encode(buffer, true);
			ll += buffer.encodeTagAndLength((short)128, (short)32, 1, ll);
			len += ll;
		}

		// encode attrCertificateTrustTrees
		if (attrCertificateTrustTrees != null) {
			int ll = attrCertificateTrustTrees.encode(buffer, true);
			ll += buffer.encodeTagAndLength((short)128, (short)32, 0, ll);
			len += ll;
		}

		// encode howCertAttribute
		if (howCertAttribute != null) {
			len += howCertAttribute.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("howCertAttribute");

		// encode attributeMandated
		if (attributeMandated != null) {
			len += attributeMandated.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("attributeMandated");

		// explicit is false when an enclosing type supplies its own tag for this sequence.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	/**
	 * Resets every field to absent; decode relies on this before filling fields.
	 */
	public void init() {
		attributeMandated = null;
		howCertAttribute = null;
		attrCertificateTrustTrees = null;
		attrRevReq = null;
		attributeConstraints = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (attributeMandated != null) attributeMandated.print(out, "attributeMandated", level + 1);
		if (howCertAttribute != null) howCertAttribute.print(out, "howCertAttribute", level + 1);
		if (attrCertificateTrustTrees != null) attrCertificateTrustTrees.print(out, "attrCertificateTrustTrees", level + 1);
		if (attrRevReq != null) attrRevReq.print(out, "attrRevReq", level + 1);
		if (attributeConstraints != null) attributeConstraints.print(out, "attributeConstraints", level + 1);
		indent(out, level);
		out.println("}");
	}
}
