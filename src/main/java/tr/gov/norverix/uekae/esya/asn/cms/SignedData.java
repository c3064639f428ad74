/*
 * Maps the CMS SignedData sequence described below onto six public fields and converts it to and
 * from BER through the Asn1Type contract. decode clears the fields with init, then reads the
 * elements in declaration order within one length context. It throws when a required element is
 * missing, and afterwards checks that no element of this sequence follows out of order. encode
 * writes the same elements in reverse order, putting each content before its tag and length and
 * the outer SEQUENCE header last, so the buffer fills from back to front. print lists the fields
 * that are set, in declaration order.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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
 * SignedData ::= SEQUENCE {
 *    version           CMSVersion,
 *    digestAlgorithms  DigestAlgorithmIdentifiers,
 *    encapContentInfo  EncapsulatedContentInfo,
 *    certificates      [0] IMPLICIT CertificateSet OPTIONAL,
 *    crls              [1] IMPLICIT RevocationInfoChoices OPTIONAL,
 *    signerInfos       SignerInfos
 * }
 * </pre>
 */
public class SignedData extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CMSVersion version;
	public DigestAlgorithmIdentifiers digestAlgorithms;
	public EncapsulatedContentInfo encapContentInfo;
	/**
	 * Null when absent. When present it is carried under context tag [0], which replaces the SET
	 * tag of its own type; crls works the same way under [1].
	 */
	public CertificateSet certificates;
	public RevocationInfoChoices crls;
	public SignerInfos signerInfos;

	static {
		setKey(CmsKeys.key);
	}

	/**
	 * Leaves every field null until decode or the caller fills them.
	 */
	public SignedData() {
		super();
		init();
	}

	/**
	 * Stores all six arguments as given, nulls included. certificates and crls may be null to
	 * leave them out, but encode throws if any other field is null.
	 */
	public SignedData(CMSVersion version,
			DigestAlgorithmIdentifiers digestAlgorithms,
			EncapsulatedContentInfo encapContentInfo,
			CertificateSet certificates,
			RevocationInfoChoices crls,
			SignerInfos signerInfos) {
		super();
		this.version = version;
		this.digestAlgorithms = digestAlgorithms;
		this.encapContentInfo = encapContentInfo;
		this.certificates = certificates;
		this.crls = crls;
		this.signerInfos = signerInfos;
	}

	/**
	 * Same as the constructor above, but wraps a plain number in a new CMSVersion, for example 1
	 * for version 1.
	 */
	public SignedData(long version,
			DigestAlgorithmIdentifiers digestAlgorithms,
			EncapsulatedContentInfo encapContentInfo,
			CertificateSet certificates,
			RevocationInfoChoices crls,
			SignerInfos signerInfos) {
		super();
		this.version = new CMSVersion(version);
		this.digestAlgorithms = digestAlgorithms;
		this.encapContentInfo = encapContentInfo;
		this.certificates = certificates;
		this.crls = crls;
		this.signerInfos = signerInfos;
	}

	/**
	 * Builds a SignedData without the two optional sets; init nulls certificates and crls before
	 * the required fields are assigned.
	 */
	public SignedData(CMSVersion version,
			DigestAlgorithmIdentifiers digestAlgorithms,
			EncapsulatedContentInfo encapContentInfo,
			SignerInfos signerInfos) {
		super();
		init();
		this.version = version;
		this.digestAlgorithms = digestAlgorithms;
		this.encapContentInfo = encapContentInfo;
		this.signerInfos = signerInfos;
	}

	public SignedData(long version,
			DigestAlgorithmIdentifiers digestAlgorithms,
			EncapsulatedContentInfo encapContentInfo,
			SignerInfos signerInfos) {
		super();
		init();
		this.version = new CMSVersion(version);
		this.digestAlgorithms = digestAlgorithms;
		this.encapContentInfo = encapContentInfo;
		this.signerInfos = signerInfos;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// When explicit is set, the SEQUENCE tag is read here and its length is used. Otherwise a
		// caller that already consumed an implicit tag passes that length in. The length may be
		// indefinite, which the end-of-contents step at the bottom handles.
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		// Clears every field first, so an optional element missing from this input cannot keep a
		// value left by an earlier decode or a constructor.
		init();

		// Bounds the element reads to this sequence's content, so that matchElemTag and expired
		// know where it ends.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode version
		if (context.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
			version = new CMSVersion();
			version.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "version");

		// decode digestAlgorithms
		if (context.matchElemTag((short)0, (short)32, 17, elemLen, false)) {
			// Universal constructed tag 17 is SET OF. signerInfos uses the same tag, so only
			// position in the order separates the two.
			digestAlgorithms = new DigestAlgorithmIdentifiers();
			digestAlgorithms.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "digestAlgorithms");

		// decode encapContentInfo
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			// Universal constructed tag 16 is SEQUENCE.
			encapContentInfo = new EncapsulatedContentInfo();
			encapContentInfo.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "encapContentInfo");

		// decode certificates
		if (context.matchElemTag((short)128, (short)32, 0, elemLen, true)) {
			// The [0] tag stands in for the set's own tag, so the content is decoded implicitly
			// with the length taken from that tag. An indefinite length leaves end-of-contents
			// octets that must be read here, before the next element is matched.
			certificates = new CertificateSet();
			certificates.decode(buffer, false, elemLen.value);
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// decode crls
		if (context.matchElemTag((short)128, (short)32, 1, elemLen, true)) {
			crls = new RevocationInfoChoices();
			crls.decode(buffer, false, elemLen.value);
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// decode signerInfos
		if (context.matchElemTag((short)0, (short)32, 17, elemLen, false)) {
			// Reached only after the optional [0] and [1] checks have passed, so the second SET OF
			// in the input is taken as signerInfos.
			signerInfos = new SignerInfos();
			signerInfos.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "signerInfos");

		// Leftover bytes are an error only when they carry one of this sequence's tags, which
		// means an element was repeated or out of order. Any other tag is not rejected here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)0, 2) ||
				tag.equals((short)0, (short)32, 17) ||
				tag.equals((short)0, (short)32, 16) ||
				tag.equals((short)128, (short)32, 0) ||
				tag.equals((short)128, (short)32, 1))
				throw new Asn1SeqOrderException();
		}

		// An explicitly tagged sequence of indefinite length ends with end-of-contents octets,
		// read here. In the implicit case the caller reads them.
		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// Returns the total number of bytes written. Each element's length is known only after its
		// content is written, which is why the fields go in reverse order.
		int len = 0;

		// encode signerInfos
		if (signerInfos != null) {
			len += signerInfos.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("signerInfos");

		// encode crls
		if (crls != null) {
			int ll = crls.encode(buffer, false);
			// Prefixes the implicit [1] header to the content length ll. For example, 200 content
			// bytes get the tag A1 and the long-form length 81 C8, so ll becomes 203.
			ll += buffer.encodeTagAndLength((short)128, (short)32, 1, ll);
			len += ll;
		}

		// encode certificates
		if (certificates != null) {
			int ll = certificates.encode(buffer, false);
			ll += buffer.encodeTagAndLength((short)128, (short)32, 0, ll);
			len += ll;
		}

		// encode encapContentInfo
		if (encapContentInfo != null) {
			len += encapContentInfo.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("encapContentInfo");

		// encode digestAlgorithms
		if (digestAlgorithms != null) {
			len += digestAlgorithms.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("digestAlgorithms");

		// encode version
		if (version != null) {
			len += version.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("version");

		// When explicit is false the caller writes the tag, so the returned len covers the content
		// only.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		version = null;
		digestAlgorithms = null;
		encapContentInfo = null;
		certificates = null;
		crls = null;
		signerInfos = null;
	}

	/**
	 * Nests each field that is set one level deeper between braces; absent optional fields are
	 * left out.
	 */
	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (version != null) version.print(out, "version", level + 1);
		if (digestAlgorithms != null) digestAlgorithms.print(out, "digestAlgorithms", level + 1);
		if (encapContentInfo != null) encapContentInfo.print(out, "encapContentInfo", level + 1);
		if (certificates != null) certificates.print(out, "certificates", level + 1);
		if (crls != null) crls.print(out, "crls", level + 1);
		if (signerInfos != null) signerInfos.print(out, "signerInfos", level + 1);
		indent(out, level);
		out.println("}");
	}
}
