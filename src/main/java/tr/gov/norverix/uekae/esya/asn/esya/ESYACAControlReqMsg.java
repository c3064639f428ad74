/*
 * Holds the BER form of a SEQUENCE whose only member, params, is optional. decode resets the field
 * with init and then fills params when the first element carries the universal constructed
 * SEQUENCE tag. encode writes params if it is set, then puts the SEQUENCE header over the counted
 * bytes. print writes a nested text dump.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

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
 * ESYACAControlReqMsg ::= SEQUENCE {
 *    params  ESYAParametreleri OPTIONAL
 * }
 * </pre>
 */
public class ESYACAControlReqMsg extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public ESYAParametreleri params;

	static {
		setKey(RuntimeKey.key);
	}

	public ESYACAControlReqMsg() {
		super();
		init();
	}

	public ESYACAControlReqMsg(ESYAParametreleri params) {
		super();
		this.params = params;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// With explicit set, the outer SEQUENCE tag is read here and its content length returned;
		// otherwise the caller passes that length in.
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode params
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			params = new ESYAParametreleri();
			params.decode(buffer, true, elemLen.value);
		}

		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			// A second SEQUENCE left in the content means params appeared twice, so it is
			// rejected. Other leftover tags are not checked.
			if (tag.equals((short)0, (short)32, 16))
				throw new Asn1SeqOrderException();
		}

		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// encode params
		if (params != null) {
			len += params.encode(buffer, true);
		}

		// When params is null the content is empty, so an explicit encode writes only the header
		// 0x30 0x00 and returns 2.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		params = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (params != null) params.print(out, "params", level + 1);
		indent(out, level);
		out.println("}");
	}
}
