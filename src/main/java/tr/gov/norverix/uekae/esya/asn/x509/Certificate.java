/*
 * Holds an X.509 certificate as an ASN.1 SEQUENCE of three required parts: the to-be-signed body,
 * the signature algorithm and the signature BIT STRING. decode resets the fields with init and
 * reads them in that order, throwing Asn1MissingRequiredException at the first absent one. encode
 * writes them in reverse, then the SEQUENCE header, and throws the same exception if any field is
 * null.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * <pre>
 * Certificate ::= SEQUENCE {
 *    tbsCertificate       TBSCertificate,
 *    signatureAlgorithm   AlgorithmIdentifier,
 *    signature            BIT STRING
 * }
 * </pre>
 */
public class Certificate extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * tbsCertificate holds the content that the signature covers; decode replaces each field with
	 * a new object rather than reusing it.
	 */
	public TBSCertificate tbsCertificate;
	public AlgorithmIdentifier signatureAlgorithm;
	public Asn1BitString signature;

	static {
		setKey(KeyHolder.key);
	}

	public Certificate() {
		super();
		init();
	}

	public Certificate(TBSCertificate tbsCertificate,
			AlgorithmIdentifier signatureAlgorithm,
			Asn1BitString signature) {
		super();
		this.tbsCertificate = tbsCertificate;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = signature;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// When explicit is false, the caller has already read the tag, and implicitLength gives
		// the content length, possibly INDEFINITE_LENGTH.
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode tbsCertificate
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			// tbsCertificate and signatureAlgorithm both carry the universal SEQUENCE tag (class
			// 0, constructed 32, number 16), so their order alone identifies them.
			tbsCertificate = new TBSCertificate();
			tbsCertificate.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "tbsCertificate");

		// decode signatureAlgorithm
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			signatureAlgorithm = new AlgorithmIdentifier();
			signatureAlgorithm.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "signatureAlgorithm");

		// decode signature
		if (context.matchElemTag((short)0, (short)0, 3, elemLen, false)) {
			// The signature is matched by the primitive BIT STRING tag, number 3.
			signature = new Asn1BitString();
			signature.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "signature");

		// Another SEQUENCE or BIT STRING within the bounds means a repeated component and raises
		// Asn1SeqOrderException; other trailing tags pass unchecked.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)32, 16) ||
				tag.equals((short)0, (short)0, 3))
				throw new Asn1SeqOrderException();
		}

		// An explicitly tagged indefinite-length SEQUENCE ends with end-of-contents octets, which
		// are consumed here.
		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// len sums the bytes of each part written; the returned total includes the SEQUENCE header
		// only when explicit is true.
		int len = 0;

		// encode signature
		if (signature != null) {
			len += signature.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("signature");

		// encode signatureAlgorithm
		if (signatureAlgorithm != null) {
			len += signatureAlgorithm.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("signatureAlgorithm");

		// encode tbsCertificate
		if (tbsCertificate != null) {
			len += tbsCertificate.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("tbsCertificate");

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		tbsCertificate = null;
		signatureAlgorithm = null;
		signature = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (tbsCertificate != null) tbsCertificate.print(out, "tbsCertificate", level + 1);
		if (signatureAlgorithm != null) signatureAlgorithm.print(out, "signatureAlgorithm", level + 1);
		if (signature != null) signature.print(out, "signature", level + 1);
		indent(out, level);
		out.println("}");
	}
}
