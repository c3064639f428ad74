/*
 * Converts SignPolicyInfo, a SEQUENCE of five required elements and one optional one, to and from
 * BER. decode identifies most elements by their universal tags in schema order. The exception is
 * fieldOfApplication, which is decoded whenever content remains, leaving tag checks to
 * DirectoryString. Three elements share the SEQUENCE tag, so their position decides which field
 * each fills. encode writes the fields last-to-first into the back-to-front buffer, throws on any
 * missing required field, and then adds the outer SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * <pre>
 * SignPolicyInfo ::= SEQUENCE {
 *    signPolicyIdentifier       SignPolicyId,
 *    dateOfIssue                GeneralizedTime,
 *    policyIssuerName           PolicyIssuerName,
 *    fieldOfApplication         FieldOfApplication,
 *    signatureValidationPolicy  SignatureValidationPolicy,
 *    signPolExtensions          SignPolExtensions OPTIONAL
 * }
 * SignPolicyId ::= OBJECT IDENTIFIER
 * PolicyIssuerName ::= GeneralNames
 * FieldOfApplication ::= DirectoryString
 * </pre>
 */
public class SignPolicyInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * signPolicyIdentifier through signatureValidationPolicy are required and encode throws while
	 * any is null; only signPolExtensions may be null.
	 */
	public Asn1ObjectIdentifier signPolicyIdentifier;
	public Asn1GeneralizedTime dateOfIssue;
	public GeneralNames policyIssuerName;
	public DirectoryString fieldOfApplication;
	public SignatureValidationPolicy signatureValidationPolicy;
	public SignPolExtensions signPolExtensions;

	static {
		setKey(KeyHolder.key);
	}

	public SignPolicyInfo() {
		super();
		init();
	}

	public SignPolicyInfo(Asn1ObjectIdentifier signPolicyIdentifier,
			Asn1GeneralizedTime dateOfIssue,
			GeneralNames policyIssuerName,
			DirectoryString fieldOfApplication,
			SignatureValidationPolicy signatureValidationPolicy,
			SignPolExtensions signPolExtensions) {
		super();
		this.signPolicyIdentifier = signPolicyIdentifier;
		this.dateOfIssue = dateOfIssue;
		this.policyIssuerName = policyIssuerName;
		this.fieldOfApplication = fieldOfApplication;
		this.signatureValidationPolicy = signatureValidationPolicy;
		this.signPolExtensions = signPolExtensions;
	}

	/**
	 * Convenience form: the int array becomes an object identifier and the string a
	 * GeneralizedTime.
	 */
	public SignPolicyInfo(int[] signPolicyIdentifier,
			String dateOfIssue,
			GeneralNames policyIssuerName,
			DirectoryString fieldOfApplication,
			SignatureValidationPolicy signatureValidationPolicy,
			SignPolExtensions signPolExtensions) {
		super();
		this.signPolicyIdentifier = new Asn1ObjectIdentifier(signPolicyIdentifier);
		this.dateOfIssue = new Asn1GeneralizedTime(dateOfIssue);
		this.policyIssuerName = policyIssuerName;
		this.fieldOfApplication = fieldOfApplication;
		this.signatureValidationPolicy = signatureValidationPolicy;
		this.signPolExtensions = signPolExtensions;
	}

	/**
	 * Takes only the required fields; init leaves signPolExtensions null.
	 */
	public SignPolicyInfo(Asn1ObjectIdentifier signPolicyIdentifier,
			Asn1GeneralizedTime dateOfIssue,
			GeneralNames policyIssuerName,
			DirectoryString fieldOfApplication,
			SignatureValidationPolicy signatureValidationPolicy) {
		super();
		init();
		this.signPolicyIdentifier = signPolicyIdentifier;
		this.dateOfIssue = dateOfIssue;
		this.policyIssuerName = policyIssuerName;
		this.fieldOfApplication = fieldOfApplication;
		this.signatureValidationPolicy = signatureValidationPolicy;
	}

	public SignPolicyInfo(int[] signPolicyIdentifier,
			String dateOfIssue,
			GeneralNames policyIssuerName,
			DirectoryString fieldOfApplication,
			SignatureValidationPolicy signatureValidationPolicy) {
		super();
		init();
		this.signPolicyIdentifier = new Asn1ObjectIdentifier(signPolicyIdentifier);
		this.dateOfIssue = new Asn1GeneralizedTime(dateOfIssue);
		this.policyIssuerName = policyIssuerName;
		this.fieldOfApplication = fieldOfApplication;
		this.signatureValidationPolicy = signatureValidationPolicy;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode signPolicyIdentifier
		if (context.matchElemTag((short)0, (short)0, 6, elemLen, false)) {
			signPolicyIdentifier = new Asn1ObjectIdentifier();
			signPolicyIdentifier.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "signPolicyIdentifier");

		// decode dateOfIssue
		if (context.matchElemTag((short)0, (short)0, 24, elemLen, false)) {
			dateOfIssue = new Asn1GeneralizedTime();
			dateOfIssue.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "dateOfIssue");

		// decode policyIssuerName
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			policyIssuerName = new GeneralNames();
			policyIssuerName.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "policyIssuerName");

		// decode fieldOfApplication
		if (!context.expired()) {
			fieldOfApplication = new DirectoryString();
			fieldOfApplication.decode(buffer, true, 0);
		}
		else throw new Asn1MissingRequiredException(buffer, "fieldOfApplication");

		// decode signatureValidationPolicy
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			signatureValidationPolicy = new SignatureValidationPolicy();
			signatureValidationPolicy.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "signatureValidationPolicy");

		// decode signPolExtensions
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			signPolExtensions = new SignPolExtensions();
			signPolExtensions.decode(buffer, true, elemLen.value);
		}

		// After all elements, another OID, GeneralizedTime or SEQUENCE means an element is
		// repeated or out of order.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)0, 6) ||
				tag.equals((short)0, (short)0, 24) ||
				tag.equals((short)0, (short)32, 16))
				throw new Asn1SeqOrderException();
		}

		// Consumes the end-of-contents octets of an indefinite-length outer SEQUENCE.
		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// encode signPolExtensions
		if (signPolExtensions != null) {
			len += signPolExtensions.encode(buffer, true);
		}

		// encode signatureValidationPolicy
		if (signatureValidationPolicy != null) {
			len += signatureValidationPolicy.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("signatureValidationPolicy");

		// encode fieldOfApplication
		if (fieldOfApplication != null) {
			len += fieldOfApplication.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("fieldOfApplication");

		// encode policyIssuerName
		if (policyIssuerName != null) {
			len += policyIssuerName.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("policyIssuerName");

		// encode dateOfIssue
		if (dateOfIssue != null) {
			len += dateOfIssue.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("dateOfIssue");

		// encode signPolicyIdentifier
		if (signPolicyIdentifier != null) {
			len += signPolicyIdentifier.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("signPolicyIdentifier");

		// With explicit false, the caller adds its own tag around the content length returned
		// here.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	/**
	 * Marks every element absent; decode calls it so earlier contents never survive a failed or
	 * partial decode.
	 */
	public void init() {
		signPolicyIdentifier = null;
		dateOfIssue = null;
		policyIssuerName = null;
		fieldOfApplication = null;
		signatureValidationPolicy = null;
		signPolExtensions = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (signPolicyIdentifier != null) signPolicyIdentifier.print(out, "signPolicyIdentifier", level + 1);
		if (dateOfIssue != null) dateOfIssue.print(out, "dateOfIssue", level + 1);
		if (policyIssuerName != null) policyIssuerName.print(out, "policyIssuerName", level + 1);
		if (fieldOfApplication != null) fieldOfApplication.print(out, "fieldOfApplication", level + 1);
		if (signatureValidationPolicy != null) signatureValidationPolicy.print(out, "signatureValidationPolicy", level + 1);
		if (signPolExtensions != null) signPolExtensions.print(out, "signPolExtensions", level + 1);
		indent(out, level);
		out.println("}");
	}
}
