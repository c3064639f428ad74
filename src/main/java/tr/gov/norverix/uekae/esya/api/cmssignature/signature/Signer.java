package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * One signer of a {@link BaseSignedData}: its signer info, in a CAdES form.
 */
public abstract class Signer {

	protected static final Logger msLogger = LoggerFactory.getLogger(Signer.class);

	protected BaseSignedData mSignedData;
	protected ESignerInfo mSignerInfo;
	protected ESignatureType mSignatureType;

	protected Signer(BaseSignedData aSignedData) {
		mSignedData = aSignedData;
	}

	protected Signer(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
		mSignedData = aSignedData;
		mSignerInfo = aSignerInfo;
	}

	public ESignerInfo getSignerInfo() {
		return mSignerInfo;
	}

	public BaseSignedData getBaseSignedData() {
		return mSignedData;
	}

	public ESignatureType getType() {
		return mSignatureType;
	}

	/**
	 * @return the certificate, among those the signed data carries, that the signer identifier names;
	 *         null when the signed data does not carry it
	 */
	public ECertificate getSignerCertificate() {
		for (ECertificate certificate : mSignedData.getSignedData().getCertificates()) {
			if (mSignerInfo.getSignerIdentifier().isEqual(certificate))
				return certificate;
		}
		return null;
	}

	public List<EAttribute> getSignedAttribute(Asn1ObjectIdentifier aType) {
		return mSignerInfo.getSignedAttribute(aType);
	}

	public List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier aType) {
		return mSignerInfo.getUnsignedAttribute(aType);
	}

	/**
	 * @return the signing time the signer claims
	 * @throws ESYAException when the signer info has no readable signing-time attribute
	 */
	public Calendar getTime() throws ESYAException {
		List<EAttribute> attrs = getSignedAttribute(AttributeOIDs.id_signingTime);
		if (attrs.isEmpty())
			throw new CMSSignatureException("Signer has no signing time");
		return SigningTimeAttr.toTime(attrs.get(0));
	}
}
