/*
 * Carries a hash of a CRL as a SEQUENCE of an AlgorithmIdentifier followed by an OCTET STRING, and
 * both members are required. decode clears both fields with init and then demands them in schema
 * order, throwing Asn1MissingRequiredException with the name of the absent field. encode makes the
 * same null check but writes hashValue before hashAlgorithm and adds the SEQUENCE header last, so
 * the returned count includes every byte this call wrote.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * <pre>
 * CRLHash ::= SEQUENCE {
 *    hashAlgorithm  AlgorithmIdentifier,
 *    hashValue      OCTET STRING
 * }
 * </pre>
 */
public class CRLHash extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public AlgorithmIdentifier hashAlgorithm;
	public Asn1OctetString hashValue;

	static {
		setKey(DecodeKeys.key);
	}

	public CRLHash() {
		super();
		init();
	}

	public CRLHash(AlgorithmIdentifier hashAlgorithm,
			Asn1OctetString hashValue) {
		super();
		this.hashAlgorithm = hashAlgorithm;
		this.hashValue = hashValue;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode hashAlgorithm
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			hashAlgorithm = new AlgorithmIdentifier();
			hashAlgorithm.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "hashAlgorithm");

		// decode hashValue
		if (context.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
			hashValue = new Asn1OctetString();
			hashValue.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "hashValue");

		// Leftover content that starts with either member's tag means a member was repeated, so
		// decoding fails instead of ignoring it.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)32, 16) ||
				tag.equals((short)0, (short)0, 4))
				throw new Asn1SeqOrderException();
		}

		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// encode hashValue
		if (hashValue != null) {
			len += hashValue.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("hashValue");

		// encode hashAlgorithm
		if (hashAlgorithm != null) {
			len += hashAlgorithm.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("hashAlgorithm");

		// Without explicit, only the content bytes are counted and no header is written.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		hashAlgorithm = null;
		hashValue = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (hashAlgorithm != null) hashAlgorithm.print(out, "hashAlgorithm", level + 1);
		if (hashValue != null) hashValue.print(out, "hashValue", level + 1);
		indent(out, level);
		out.println("}");
	}
}
