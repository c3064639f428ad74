/*
 * Reads and writes a policy qualifier as a SEQUENCE of an object identifier followed by an
 * open-typed value whose meaning depends on that identifier. decode requires both elements in that
 * order and keeps the qualifier as an open type without interpreting it. encode writes the
 * qualifier before the identifier because the buffer fills from the end, and throws if either
 * field is null.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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
 * PolicyQualifierInfo ::= SEQUENCE {
 *    policyQualifierId  PolicyQualifierId,
 *    qualifier          ANY DEFINED BY policyQualifierId
 * }
 * </pre>
 */
public class PolicyQualifierInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier policyQualifierId;
	public Asn1OpenType qualifier;

	static {
		setKey(KeyHolder.key);
	}

	public PolicyQualifierInfo() {
		super();
		init();
	}

	public PolicyQualifierInfo(Asn1ObjectIdentifier policyQualifierId,
			Asn1OpenType qualifier) {
		super();
		this.policyQualifierId = policyQualifierId;
		this.qualifier = qualifier;
	}

	/**
	 * Builds the identifier from its arc numbers, given as an int array like the ones in
	 * _ImplicitValues.
	 */
	public PolicyQualifierInfo(int[] policyQualifierId,
			Asn1OpenType qualifier) {
		super();
		this.policyQualifierId = new Asn1ObjectIdentifier(policyQualifierId);
		this.qualifier = qualifier;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode policyQualifierId
		if (context.matchElemTag((short)0, (short)0, 6, elemLen, false)) {
			// Universal primitive tag 6 is OBJECT IDENTIFIER; if the first element carries any
			// other tag, the field counts as missing and decode throws.
			policyQualifierId = new Asn1ObjectIdentifier();
			policyQualifierId.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "policyQualifierId");

		// decode qualifier
		if (!context.expired()) {
			// Any remaining element is taken as the qualifier whatever its tag, because the open
			// type reads a complete TLV (explicit true, no implicit length).
			qualifier = new Asn1OpenType();
			qualifier.decode(buffer, true, 0);
		}
		else throw new Asn1MissingRequiredException(buffer, "qualifier");

		// A second identifier after the qualifier means the elements were out of order.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)0, 6))
				throw new Asn1SeqOrderException();
		}

		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// encode qualifier
		if (qualifier != null) {
			// Qualifier first: the backwards buffer places it after the identifier in the output.
			len += qualifier.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("qualifier");

		// encode policyQualifierId
		if (policyQualifierId != null) {
			len += policyQualifierId.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("policyQualifierId");

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		policyQualifierId = null;
		qualifier = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (policyQualifierId != null) policyQualifierId.print(out, "policyQualifierId", level + 1);
		if (qualifier != null) qualifier.print(out, "qualifier", level + 1);
		indent(out, level);
		out.println("}");
	}
}
