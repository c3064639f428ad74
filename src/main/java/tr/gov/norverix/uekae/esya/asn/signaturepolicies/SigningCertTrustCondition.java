/*
 * Holds the signing-certificate conditions of a signature policy, its trust trees and revocation
 * requirements, as an ASN.1 SEQUENCE with two required components. decode calls init, then reads
 * both components in schema order and fails if either is missing. encode writes them in reverse
 * order, prepends the SEQUENCE header last, and throws if either field is null.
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
 * SigningCertTrustCondition ::= SEQUENCE {
 *    signerTrustTrees  CertificateTrustTrees,
 *    signerRevReq      CertRevReq
 * }
 * </pre>
 */
public class SigningCertTrustCondition extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CertificateTrustTrees signerTrustTrees;
	public CertRevReq signerRevReq;

	static {
		setKey(KeyHolder.key);
	}

	public SigningCertTrustCondition() {
		super();
		init();
	}

	public SigningCertTrustCondition(CertificateTrustTrees signerTrustTrees,
			CertRevReq signerRevReq) {
		super();
		this.signerTrustTrees = signerTrustTrees;
		this.signerRevReq = signerRevReq;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// With explicit set, the outer SEQUENCE tag is matched here and its length is read from
		// the stream; otherwise the caller has already consumed the tag and passes the length in,
		// possibly INDEFINITE_LENGTH.
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		init();

		// Both components carry the universal constructed SEQUENCE tag (class 0, form bit 32,
		// number 16), so only their position tells them apart.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode signerTrustTrees
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			signerTrustTrees = new CertificateTrustTrees();
			signerTrustTrees.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "signerTrustTrees");

		// decode signerRevReq
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			signerRevReq = new CertRevReq();
			signerRevReq.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "signerRevReq");

		// A third SEQUENCE inside the bounds is an extra or repeated component and is rejected;
		// elements with any other tag are not checked here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)32, 16))
				throw new Asn1SeqOrderException();
		}

		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// Encoding runs backward: the contents are written last component first and the header
		// after them, since the header's length is known only once the contents are written.
		int len = 0;

		// encode signerRevReq
		if (signerRevReq != null) {
			len += signerRevReq.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("signerRevReq");

		// encode signerTrustTrees
		if (signerTrustTrees != null) {
			len += signerTrustTrees.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("signerTrustTrees");

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		signerTrustTrees = null;
		signerRevReq = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (signerTrustTrees != null) signerTrustTrees.print(out, "signerTrustTrees", level + 1);
		if (signerRevReq != null) signerRevReq.print(out, "signerRevReq", level + 1);
		indent(out, level);
		out.println("}");
	}
}
