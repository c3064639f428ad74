/*
 * BER codec of the version 1 attribute certificate body. Public fields hold the nine components;
 * decode fills them from a SEQUENCE in schema order, and encode writes them back. init resets
 * every field, setting version to its default 0. The no-argument constructor and decode both call
 * init, so a decode never keeps values from an earlier one. encode throws
 * Asn1MissingRequiredException at the first null required component it reaches, starting from
 * attributes, since it writes from the end.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * <pre>
 * AttributeCertificateInfoV1 ::= SEQUENCE {
 *    version                AttCertVersionV1 DEFAULT v1,
 *    subject                CHOICE {
 *       baseCertificateID   [0] IssuerSerial,
 *       subjectName         [1] GeneralNames },
 *    issuer                 GeneralNames,
 *    signature              AlgorithmIdentifier,
 *    serialNumber           CertificateSerialNumber,
 *    attCertValidityPeriod  AttCertValidityPeriod,
 *    attributes             SEQUENCE OF Attribute,
 *    issuerUniqueID         UniqueIdentifier OPTIONAL,
 *    extensions             Extensions OPTIONAL
 * }
 * </pre>
 */
public class AttributeCertificateInfoV1 extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public AttCertVersionV1 version;
	public AttributeCertificateInfoV1_subject subject;
	public GeneralNames issuer;
	public AlgorithmIdentifier signature;
	public Asn1BigInteger serialNumber;
	public AttCertValidityPeriod attCertValidityPeriod;
	public _SeqOfAttribute attributes;
	public Asn1BitString issuerUniqueID;
	public Extensions extensions;

	static {
		setKey(KeyHolder.key);
	}

	public AttributeCertificateInfoV1() {
		super();
		init();
	}

	/**
	 * Sets all nine fields as given, without init, so a null version stays null. encode then
	 * leaves version out, just as for the default.
	 */
	public AttributeCertificateInfoV1(AttCertVersionV1 version,
			AttributeCertificateInfoV1_subject subject,
			GeneralNames issuer,
			AlgorithmIdentifier signature,
			Asn1BigInteger serialNumber,
			AttCertValidityPeriod attCertValidityPeriod,
			_SeqOfAttribute attributes,
			Asn1BitString issuerUniqueID,
			Extensions extensions) {
		super();
		this.version = version;
		this.subject = subject;
		this.issuer = issuer;
		this.signature = signature;
		this.serialNumber = serialNumber;
		this.attCertValidityPeriod = attCertValidityPeriod;
		this.attributes = attributes;
		this.issuerUniqueID = issuerUniqueID;
		this.extensions = extensions;
	}

	/**
	 * Leaves version at the default from init and the two optional components null.
	 */
	public AttributeCertificateInfoV1(AttributeCertificateInfoV1_subject subject,
			GeneralNames issuer,
			AlgorithmIdentifier signature,
			Asn1BigInteger serialNumber,
			AttCertValidityPeriod attCertValidityPeriod,
			_SeqOfAttribute attributes) {
		super();
		init();
		this.subject = subject;
		this.issuer = issuer;
		this.signature = signature;
		this.serialNumber = serialNumber;
		this.attCertValidityPeriod = attCertValidityPeriod;
		this.attributes = attributes;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// With explicit set, reads the outer SEQUENCE tag and takes its length. Otherwise the
		// caller has already read the tag and passes the length.
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		// Clears the fields, so optional components missing from this input end up null instead of
		// keeping earlier values.
		init();

		// The context tracks the bytes of the SEQUENCE left to read. A false result from
		// matchElemTag lets an optional component be skipped.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode version
		if (context.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
			// The INTEGER version is optional; when it is absent, the 0 from init stays.
			version = new AttCertVersionV1();
			version.decode(buffer, true, elemLen.value);
		}

		// decode subject
		if (!context.expired()) {
			// subject is a CHOICE carrying its own [0] or [1] tag, so it decodes with explicit set
			// and reads that tag itself. It is required, so an exhausted context throws.
			subject = new AttributeCertificateInfoV1_subject();
			subject.decode(buffer, true, 0);
		}
		else throw new Asn1MissingRequiredException(buffer, "subject");

		// decode issuer
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			// issuer, signature, attCertValidityPeriod and attributes all begin with a SEQUENCE
			// tag, so only their order tells them apart.
			issuer = new GeneralNames();
			issuer.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "issuer");

		// decode signature
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			signature = new AlgorithmIdentifier();
			signature.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "signature");

		// decode serialNumber
		if (context.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
			serialNumber = new Asn1BigInteger();
			serialNumber.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "serialNumber");

		// decode attCertValidityPeriod
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			attCertValidityPeriod = new AttCertValidityPeriod();
			attCertValidityPeriod.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "attCertValidityPeriod");

		// decode attributes
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			attributes = new _SeqOfAttribute();
			attributes.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "attributes");

		// decode issuerUniqueID
		if (context.matchElemTag((short)0, (short)0, 3, elemLen, false)) {
			// Optional BIT STRING, universal tag 3.
			issuerUniqueID = new Asn1BitString();
			issuerUniqueID.decode(buffer, true, elemLen.value);
		}

		// decode extensions
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			// extensions is the only optional SEQUENCE after attributes, so a SEQUENCE here is
			// taken as extensions.
			extensions = new Extensions();
			extensions.decode(buffer, true, elemLen.value);
		}

		// If bytes are left and the next tag is an INTEGER, SEQUENCE or BIT STRING, a component
		// came out of order and this throws. Other trailing tags pass.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)0, 2) ||
				tag.equals((short)0, (short)32, 16) ||
				tag.equals((short)0, (short)0, 3))
				throw new Asn1SeqOrderException();
		}

		// An indefinite-length SEQUENCE ends with an end-of-contents marker. It is consumed only
		// when this method read the outer tag.
		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// Components are written last to first, because the buffer builds from the end. len sums
		// their sizes to give the SEQUENCE length.
		int len = 0;

		// encode extensions
		if (extensions != null) {
			len += extensions.encode(buffer, true);
		}

		// encode issuerUniqueID
		if (issuerUniqueID != null) {
			len += issuerUniqueID.encode(buffer, true);
		}

		// encode attributes
		if (attributes != null) {
			len += attributes.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("attributes");

		// encode attCertValidityPeriod
		if (attCertValidityPeriod != null) {
			len += attCertValidityPeriod.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("attCertValidityPeriod");

		// encode serialNumber
		if (serialNumber != null) {
			len += serialNumber.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("serialNumber");

		// encode signature
		if (signature != null) {
			len += signature.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("signature");

		// encode issuer
		if (issuer != null) {
			len += issuer.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("issuer");

		// encode subject
		if (subject != null) {
			len += subject.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("subject");

		// encode version
		if (version != null && version.value != 0L) {
			len += version.encode(buffer, true);
		}

		// With explicit false, the caller writes the tag itself.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	/**
	 * version gets a fresh AttCertVersionV1 of 0, the v1 default; every other field becomes null.
	 */
	public void init() {
		version = new AttCertVersionV1(0L);
		subject = null;
		issuer = null;
		signature = null;
		serialNumber = null;
		attCertValidityPeriod = null;
		attributes = null;
		issuerUniqueID = null;
		extensions = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		// Prints only the fields that are set, one level deeper than the braces.
		if (version != null) version.print(out, "version", level + 1);
		if (subject != null) subject.print(out, "subject", level + 1);
		if (issuer != null) issuer.print(out, "issuer", level + 1);
		if (signature != null) signature.print(out, "signature", level + 1);
		if (serialNumber != null) serialNumber.print(out, "serialNumber", level + 1);
		if (attCertValidityPeriod != null) attCertValidityPeriod.print(out, "attCertValidityPeriod", level + 1);
		if (attributes != null) attributes.print(out, "attributes", level + 1);
		if (issuerUniqueID != null) issuerUniqueID.print(out, "issuerUniqueID", level + 1);
		if (extensions != null) extensions.print(out, "extensions", level + 1);
		indent(out, level);
		out.println("}");
	}
}
