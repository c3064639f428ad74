/*
 * Holds a SEQUENCE of two optional members, each under an explicit context tag: [0] for
 * attributeTypeConstarints and [1] for attributeValueConstarints. decode clears both with init and
 * reads each wrapper only when its tag comes next. It checks that the inner value fills the
 * wrapper and rejects a repeated or out-of-order tag. encode writes [1] before [0], wrapping each
 * inner encoding in its tag, and finally the SEQUENCE header. With both members null the encoding
 * is the empty SEQUENCE 0x30 0x00, and 2 is returned.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

/**
 * <pre>
 * AttributeConstraints ::= SEQUENCE {
 *    attributeTypeConstarints   [0] AttributeTypeConstraints OPTIONAL,
 *    attributeValueConstarints  [1] AttributeValueConstraints OPTIONAL
 * }
 * </pre>
 */
public class AttributeConstraints extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public AttributeTypeConstraints attributeTypeConstarints;
	public AttributeValueConstraints attributeValueConstarints;

	static {
		setKey(KeyHolder.key);
	}

	public AttributeConstraints() {
		super();
		init();
	}

	public AttributeConstraints(AttributeTypeConstraints attributeTypeConstarints,
			AttributeValueConstraints attributeValueConstarints) {
		super();
		this.attributeTypeConstarints = attributeTypeConstarints;
		this.attributeValueConstarints = attributeValueConstarints;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode attributeTypeConstarints
		if (context.matchElemTag((short)128, (short)32, 0, elemLen, true)) {
			int start = buffer.getByteCount();
			attributeTypeConstarints = new AttributeTypeConstraints();
			attributeTypeConstarints.decode(buffer, true, elemLen.value);
			// The inner value must consume a definite wrapper exactly. An indefinite wrapper is
			// closed by its own end-of-contents marker, read before the next member is tried.
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// decode attributeValueConstarints
		if (context.matchElemTag((short)128, (short)32, 1, elemLen, true)) {
			int start = buffer.getByteCount();
			attributeValueConstarints = new AttributeValueConstraints();
			attributeValueConstarints.decode(buffer, true, elemLen.value);
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)128, (short)32, 0) ||
				tag.equals((short)128, (short)32, 1))
				throw new Asn1SeqOrderException();
		}

		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// encode attributeValueConstarints
		if (attributeValueConstarints != null) {
			int ll = attributeValueConstarints.encode(buffer, true);
			// The wrapper length covers the inner encoding, so ll is the inner bytes plus the tag
			// and length bytes. For a 3-byte inner value the wrapper adds 0xA1 0x03, giving 5.
			ll += buffer.encodeTagAndLength((short)128, (short)32, 1, ll);
			len += ll;
		}

		// encode attributeTypeConstarints
		if (attributeTypeConstarints != null) {
			int ll = attributeTypeConstarints.encode(buffer, true);
			ll += buffer.encodeTagAndLength((short)128, (short)32, 0, ll);
			len += ll;
		}

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		attributeTypeConstarints = null;
		attributeValueConstarints = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (attributeTypeConstarints != null) attributeTypeConstarints.print(out, "attributeTypeConstarints", level + 1);
		if (attributeValueConstarints != null) attributeValueConstarints.print(out, "attributeValueConstarints", level + 1);
		indent(out, level);
		out.println("}");
	}
}
