package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.math.BigInteger;
import java.util.Arrays;

import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier;

/**
 * SignerIdentifier ::= CHOICE { issuerAndSerialNumber IssuerAndSerialNumber,
 * subjectKeyIdentifier [0] SubjectKeyIdentifier }
 */
public class ESignerIdentifier extends BaseASNWrapper<SignerIdentifier> {

	public ESignerIdentifier(SignerIdentifier aObject) {
		super(aObject);
	}

	/**
	 * Identifies the certificate by its issuer and serial number.
	 */
	public ESignerIdentifier(ECertificate aCertificate) {
		super(new SignerIdentifier());
		mObject.set_issuerAndSerialNumber(new IssuerAndSerialNumber(
				aCertificate.getObject().tbsCertificate.issuer,
				new Asn1BigInteger(aCertificate.getSerialNumber())));
	}

	/**
	 * @return the issuer, or null when the signer is identified by key identifier
	 */
	public EName getIssuer() {
		IssuerAndSerialNumber ias = getIssuerAndSerialNumber();
		return ias == null ? null : new EName(ias.issuer);
	}

	/**
	 * @return the serial number, or null when the signer is identified by key identifier
	 */
	public BigInteger getSerialNumber() {
		IssuerAndSerialNumber ias = getIssuerAndSerialNumber();
		return ias == null ? null : ias.serialNumber.value;
	}

	/**
	 * @return the subject key identifier, or null when the signer is identified by issuer and serial
	 */
	public byte[] getSubjectKeyIdentifier() {
		if (mObject.getChoiceID() != SignerIdentifier._SUBJECTKEYIDENTIFIER)
			return null;
		return ((Asn1OctetString) mObject.getElement()).value;
	}

	/**
	 * @return whether this identifies the certificate, by issuer and serial number or by its
	 *         subject key identifier extension
	 */
	public boolean isEqual(ECertificate aCertificate) {
		IssuerAndSerialNumber ias = getIssuerAndSerialNumber();
		if (ias != null) {
			return ias.serialNumber.value.equals(aCertificate.getSerialNumber())
					&& new EName(ias.issuer).equals(aCertificate.getIssuer());
		}
		EExtensions extensions = aCertificate.getExtensions();
		EExtension ski = extensions == null ? null : extensions.getExtension(EExtensions.oid_ce_subjectKeyIdentifier);
		if (ski == null)
			return false;
		try {
			Asn1OctetString keyId = new Asn1OctetString();
			keyId.decode(ski.getValueAsDecodeBuffer(), true, 0);
			return Arrays.equals(keyId.value, getSubjectKeyIdentifier());
		} catch (Asn1Exception e) {
			return false;
		}
	}

	private IssuerAndSerialNumber getIssuerAndSerialNumber() {
		if (mObject.getChoiceID() != SignerIdentifier._ISSUERANDSERIALNUMBER)
			return null;
		return (IssuerAndSerialNumber) mObject.getElement();
	}
}
