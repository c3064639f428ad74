/*
 * Encodes and decodes a ContentInfo pair: an object identifier naming the content type, and the
 * content held as an opaque open type inside context tag [0]. decode requires both fields in order
 * and checks the [0] wrapper's length against the bytes the inner value used. encode writes the
 * content first and contentType second, then the SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * <pre>
 * ContentInfo ::= SEQUENCE {
 *    contentType  ContentType,
 *    content      [0] EXPLICIT ANY DEFINED BY contentType
 * }
 * </pre>
 */
public class ContentInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier contentType;
	public Asn1OpenType content;

	static {
		setKey(CmsKeys.key);
	}

	public ContentInfo() {
		super();
		init();
	}

	public ContentInfo(Asn1ObjectIdentifier contentType,
			Asn1OpenType content) {
		super();
		this.contentType = contentType;
		this.content = content;
	}

	public ContentInfo(int[] contentType,
			Asn1OpenType content) {
		super();
		this.contentType = new Asn1ObjectIdentifier(contentType);
		this.content = content;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		// Clearing both fields first keeps a reused object from holding values from an earlier
		// decode.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode contentType
		if (context.matchElemTag((short)0, (short)0, 6, elemLen, false)) {
			contentType = new Asn1ObjectIdentifier();
			contentType.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "contentType");

		// decode content
		if (context.matchElemTag((short)128, (short)32, 0, elemLen, true)) {
			int start = buffer.getByteCount();
			content = new Asn1OpenType();
			content.decode(buffer, true, elemLen.value);
			// For a definite-length wrapper, the bytes the open type consumes must equal the
			// wrapper's length exactly. A shortfall or an overrun raises
			// Asn1InvalidLengthException.
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			// An indefinite-length wrapper ends instead with its own end-of-contents marker.
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}
		else throw new Asn1MissingRequiredException(buffer, "content");

		// Leftover data carrying either field's tag means a field was repeated or out of order.
		// Other trailing tags are not rejected here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)0, 6) ||
				tag.equals((short)128, (short)32, 0))
				throw new Asn1SeqOrderException();
		}

		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// encode content
		if (content != null) {
			int ll = content.encode(buffer, true);
			ll += buffer.encodeTagAndLength((short)128, (short)32, 0, ll);
			len += ll;
		}
		else throw new Asn1MissingRequiredException("content");

		// encode contentType
		if (contentType != null) {
			len += contentType.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("contentType");

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		contentType = null;
		content = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (contentType != null) contentType.print(out, "contentType", level + 1);
		if (content != null) content.print(out, "content", level + 1);
		indent(out, level);
		out.println("}");
	}
}
