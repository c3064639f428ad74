/*
 * Maps one CMS SignerInfo sequence onto seven public fields and converts it to and from BER
 * through the Asn1Type contract. decode runs init, then reads the elements in declaration order
 * within one length context. It throws when a required element is missing, and afterwards rejects
 * leftover input that carries one of the tags checked here. encode writes the elements in reverse
 * order, each content before its header and the outer SEQUENCE header last. print lists the fields
 * that are set.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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
 * SignerInfo ::= SEQUENCE {
 *    version             CMSVersion,
 *    sid                 SignerIdentifier,
 *    digestAlgorithm     DigestAlgorithmIdentifier,
 *    signedAttrs         [0] IMPLICIT SignedAttributes OPTIONAL,
 *    signatureAlgorithm  SignatureAlgorithmIdentifier,
 *    signature           SignatureValue,
 *    unsignedAttrs       [1] IMPLICIT UnsignedAttributes OPTIONAL
 * }
 * </pre>
 */
public class SignerInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CMSVersion version;
	public SignerIdentifier sid;
	public AlgorithmIdentifier digestAlgorithm;
	/**
	 * Null when absent. When present it travels under implicit context tag [0]; unsignedAttrs
	 * works the same way under [1].
	 */
	public SignedAttributes signedAttrs;
	public AlgorithmIdentifier signatureAlgorithm;
	/**
	 * Raw signature octets, held as a universal OCTET STRING.
	 */
	public Asn1OctetString signature;
	public UnsignedAttributes unsignedAttrs;

	static {
		setKey(CmsKeys.key);
	}

	public SignerInfo() {
		super();
		init();
	}

	public SignerInfo(CMSVersion version,
			SignerIdentifier sid,
			AlgorithmIdentifier digestAlgorithm,
			SignedAttributes signedAttrs,
			AlgorithmIdentifier signatureAlgorithm,
			Asn1OctetString signature,
			UnsignedAttributes unsignedAttrs) {
		super();
		this.version = version;
		this.sid = sid;
		this.digestAlgorithm = digestAlgorithm;
		this.signedAttrs = signedAttrs;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = signature;
		this.unsignedAttrs = unsignedAttrs;
	}

	/**
	 * Wraps the number in a CMSVersion and the signature bytes in a new Asn1OctetString; the
	 * remaining arguments are stored as given.
	 */
	public SignerInfo(long version,
			SignerIdentifier sid,
			AlgorithmIdentifier digestAlgorithm,
			SignedAttributes signedAttrs,
			AlgorithmIdentifier signatureAlgorithm,
			byte[] signature,
			UnsignedAttributes unsignedAttrs) {
		super();
		this.version = new CMSVersion(version);
		this.sid = sid;
		this.digestAlgorithm = digestAlgorithm;
		this.signedAttrs = signedAttrs;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = new Asn1OctetString(signature);
		this.unsignedAttrs = unsignedAttrs;
	}

	/**
	 * Builds a SignerInfo without attributes; init leaves signedAttrs and unsignedAttrs null.
	 */
	public SignerInfo(CMSVersion version,
			SignerIdentifier sid,
			AlgorithmIdentifier digestAlgorithm,
			AlgorithmIdentifier signatureAlgorithm,
			Asn1OctetString signature) {
		super();
		init();
		this.version = version;
		this.sid = sid;
		this.digestAlgorithm = digestAlgorithm;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = signature;
	}

	/**
	 * Same as the constructor above, but with the version as a number and the signature as raw
	 * bytes.
	 */
	public SignerInfo(long version,
			SignerIdentifier sid,
			AlgorithmIdentifier digestAlgorithm,
			AlgorithmIdentifier signatureAlgorithm,
			byte[] signature) {
		super();
		init();
		this.version = new CMSVersion(version);
		this.sid = sid;
		this.digestAlgorithm = digestAlgorithm;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = new Asn1OctetString(signature);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// Reads the SEQUENCE tag only when explicit. Otherwise it uses the length of the implicit
		// tag that the caller matched.
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		// Resets every field so that optional attributes from an earlier use do not survive a
		// decode that lacks them.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode version
		if (context.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
			version = new CMSVersion();
			version.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "version");

		// decode sid
		if (!context.expired()) {
			// No tag is matched for sid; the only check is that content remains, and sid's own
			// decode reads the tag that comes next. Because the call is explicit, by the contract
			// the decoders here follow, the 0 length is not used.
			sid = new SignerIdentifier();
			sid.decode(buffer, true, 0);
		}
		else throw new Asn1MissingRequiredException(buffer, "sid");

		// decode digestAlgorithm
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			// Both digestAlgorithm and signatureAlgorithm use universal constructed tag 16. The
			// first SEQUENCE after sid is therefore taken as digestAlgorithm, and the order of
			// these reads must not change.
			digestAlgorithm = new AlgorithmIdentifier();
			digestAlgorithm.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "digestAlgorithm");

		// decode signedAttrs
		if (context.matchElemTag((short)128, (short)32, 0, elemLen, true)) {
			// The [0] tag replaces the attribute set's own tag, so the content is decoded
			// implicitly. If the length is indefinite, the end-of-contents octets are read before
			// signatureAlgorithm is matched.
			signedAttrs = new SignedAttributes();
			signedAttrs.decode(buffer, false, elemLen.value);
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// decode signatureAlgorithm
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			// The second SEQUENCE is taken as signatureAlgorithm only after the [0] check has
			// passed.
			signatureAlgorithm = new AlgorithmIdentifier();
			signatureAlgorithm.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "signatureAlgorithm");

		// decode signature
		if (context.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
			// Universal primitive tag 4 is OCTET STRING.
			signature = new Asn1OctetString();
			signature.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "signature");

		// decode unsignedAttrs
		if (context.matchElemTag((short)128, (short)32, 1, elemLen, true)) {
			unsignedAttrs = new UnsignedAttributes();
			// Same implicit handling as signedAttrs, under context tag [1].
			unsignedAttrs.decode(buffer, false, elemLen.value);
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// Leftover bytes fail only when they carry one of the tags listed here, which marks a
		// repeated or misplaced element. Other tags are not rejected here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)0, 2) ||
				tag.equals((short)0, (short)32, 16) ||
				tag.equals((short)128, (short)32, 0) ||
				tag.equals((short)0, (short)0, 4) ||
				tag.equals((short)128, (short)32, 1))
				throw new Asn1SeqOrderException();
		}

		// An explicit indefinite-length sequence ends with end-of-contents octets, read here.
		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// Returns the total bytes written. Writing last to first lets each header be written once
		// the length of its content is known.
		int len = 0;

		// encode unsignedAttrs
		if (unsignedAttrs != null) {
			int ll = unsignedAttrs.encode(buffer, false);
			// Wraps the attribute content in the [1] header. For example, 90 content bytes get the
			// header A1 5A, so ll becomes 92.
			ll += buffer.encodeTagAndLength((short)128, (short)32, 1, ll);
			len += ll;
		}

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

		// encode signedAttrs
		if (signedAttrs != null) {
			int ll = signedAttrs.encode(buffer, false);
			// Same wrapping under [0]. These are the bytes that sit between digestAlgorithm and
			// signatureAlgorithm in the output.
			ll += buffer.encodeTagAndLength((short)128, (short)32, 0, ll);
			len += ll;
		}

		// encode digestAlgorithm
		if (digestAlgorithm != null) {
			len += digestAlgorithm.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("digestAlgorithm");

		// encode sid
		if (sid != null) {
			len += sid.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("sid");

		// encode version
		if (version != null) {
			len += version.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("version");

		// When explicit is false only the content is counted, and the caller adds the tag.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		version = null;
		sid = null;
		digestAlgorithm = null;
		signedAttrs = null;
		signatureAlgorithm = null;
		signature = null;
		unsignedAttrs = null;
	}

	/**
	 * Prints the fields that are set, one level deeper, inside braces.
	 */
	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (version != null) version.print(out, "version", level + 1);
		if (sid != null) sid.print(out, "sid", level + 1);
		if (digestAlgorithm != null) digestAlgorithm.print(out, "digestAlgorithm", level + 1);
		if (signedAttrs != null) signedAttrs.print(out, "signedAttrs", level + 1);
		if (signatureAlgorithm != null) signatureAlgorithm.print(out, "signatureAlgorithm", level + 1);
		if (signature != null) signature.print(out, "signature", level + 1);
		if (unsignedAttrs != null) unsignedAttrs.print(out, "unsignedAttrs", level + 1);
		indent(out, level);
		out.println("}");
	}
}
