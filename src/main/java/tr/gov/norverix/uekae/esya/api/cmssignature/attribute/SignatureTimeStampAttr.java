/*
 * Builds the unsigned signature-time-stamp attribute. setValue needs setParameters to have been
 * called first with an ESignerInfo and a TSSettings. It hashes the signer's signature bytes with
 * the digest algorithm from the settings and asks TSClient for a token over that digest. The
 * token's ContentInfo is then stored as the attribute's single value through _setValue. toTime
 * reads a stored attribute back to the token's generation time.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampToken;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

/**
 * signature-time-stamp attribute (RFC 5126 6.1.1): a time-stamp token over the signature value
 * of the signer info, asked from the time-stamp server of the settings.
 */
public class SignatureTimeStampAttr extends AttributeValue {

	public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_signatureTimeStampToken;

	/** Parameter: the ESignerInfo whose signature is stamped. */
	public static final String P_SIGNER_INFO = "P_SIGNER_INFO";
	/** Parameter: the TSSettings of the time-stamp server. */
	public static final String P_TSS_INFO = "P_TSS_INFO";

	public Asn1ObjectIdentifier getAttributeOID() {
		return OID;
	}

	public boolean isSigned() {
		return false;
	}

	public void setValue() throws CMSSignatureException {
		// A null parameter map is treated the same as missing entries.
		Object signerInfo = mAttParams == null ? null : mAttParams.get(P_SIGNER_INFO);
		Object settings = mAttParams == null ? null : mAttParams.get(P_TSS_INFO);
		// instanceof also rejects null values, so absent parameters and parameters of the wrong
		// type fail the same way.
		if (!(signerInfo instanceof ESignerInfo) || !(settings instanceof TSSettings))
			throw new CMSSignatureException("Signature time-stamp needs the signer info and the time-stamp settings");
		TSSettings tsSettings = (TSSettings) settings;
		ContentInfo token;
		try {
			// Only the signature value is hashed, not the signed content or the attributes.
			byte[] digest = DigestUtil.digest(tsSettings.getDigestAlg(), ((ESignerInfo) signerInfo).getSignature());
			token = new TSClient().timestamp(digest, tsSettings).getContentInfo().getObject();
		} catch (ESYAException e) {
			throw new CMSSignatureException("Signature time-stamp could not be had", e);
		}
		// Covers a time-stamp response that wraps no ContentInfo object.
		if (token == null)
			throw new CMSSignatureException("The time-stamp server gave no token");
		_setValue(token);
	}

	/**
	 * @return the time in the time-stamp token an attribute holds
	 */
	public static Calendar toTime(EAttribute aAttribute) throws ESYAException {
		if (aAttribute == null || aAttribute.getValueCount() == 0)
			throw new CMSSignatureException("Time-stamp attribute has no value");
		// Only the first value is read, and it is decoded afresh as a time-stamp token on every
		// call.
		return new ETimeStampToken(aAttribute.getValue(0)).getTSTInfo().getTime();
	}
}
