/*
 * Builds one CAdES-BES signer info and adds it to a BaseSignedData. create checks its inputs and
 * derives both algorithm identifiers from the signer's algorithm name. It then adds the
 * content-type, message-digest and signing-certificate-v2 attributes, then the caller's signed
 * ones, and signs their encoding. After signing it adds the caller's unsigned attributes and those
 * of _addUnsignedAttributes. Subclasses change the form through the three protected hooks.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.NullParameterException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.ESSCertIDv2;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificateV2;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfESSCertIDv2;

/**
 * CAdES-BES: signed content type, message digest and signing certificate (v2, SHA-256) attributes,
 * plus the attributes the caller gives.
 */
public class BES extends Signer {

	/** DER NULL: the parameters of the RSA signature algorithm identifiers. */
	private static final byte[] DER_NULL = {0x05, 0x00};

	/**
	 * Starts a signer with no signer info yet; create builds it.
	 */
	BES(BaseSignedData aSignedData) {
		super(aSignedData);
		mSignatureType = ESignatureType.TYPE_BES;
	}

	/**
	 * Wraps a signer info already in the signed data, for reading; ESignatureType.createSigner
	 * overwrites the form afterwards.
	 */
	BES(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
		super(aSignedData, aSignerInfo);
		mSignatureType = ESignatureType.TYPE_BES;
	}

	/**
	 * Builds and signs the signer info over aContent with aSigner, whose key belongs to aCertificate.
	 */
	void create(ISignable aContent, ECertificate aCertificate, BaseSigner aSigner, List<IAttribute> aAttributes,
			Map<String, Object> aParameters) throws CMSSignatureException {
		if (aContent == null)
			throw new NullParameterException("No content to sign");
		if (aCertificate == null || aSigner == null)
			throw new NullParameterException("No signer certificate or signer");

		// A fresh map lets the caller pass null; a given map is changed, since P_SIGNER_INFO is
		// put into it below.
		if (aParameters == null)
			aParameters = new HashMap<String, Object>();
		// Validation runs when the key is absent or Boolean.TRUE; any other value skips it. Here
		// _validateCertificate always throws, so a BES signature is made only when the parameter
		// is set to another value, such as Boolean.FALSE.
		Object validate = aParameters.get(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING);
		if (validate == null || Boolean.TRUE.equals(validate))
			_validateCertificate(aCertificate);

		// The digest algorithm is the one the signature algorithm uses, so the message digest and
		// the signature cannot disagree.
		SignatureAlg signatureAlg = SignatureAlg.fromName(aSigner.getSignatureAlgorithmName());
		if (signatureAlg == null || signatureAlg.getDigestAlg() == null || signatureAlg.getOID() == null)
			throw new CMSSignatureException("Unsupported signature algorithm: " + aSigner.getSignatureAlgorithmName());
		DigestAlg digestAlg = signatureAlg.getDigestAlg();

		EAlgorithmIdentifier digestAlgId = new EAlgorithmIdentifier(digestAlg.getOID(), null);
		// Only RSA gets explicit NULL parameters; for other key types they are absent.
		EAlgorithmIdentifier signatureAlgId = new EAlgorithmIdentifier(signatureAlg.getOID(),
				signatureAlg.getAsymmetricAlg() == AsymmetricAlg.RSA ? DER_NULL : null);
		mSignerInfo = new ESignerInfo(new ESignerIdentifier(aCertificate), digestAlgId, signatureAlgId);

		// The content-type value is copied from the encapsulated content info so it matches the
		// eContentType a verifier sees; the message digest uses the same digestAlg as digestAlgId.
		try {
			mSignerInfo.addSignedAttribute(new EAttribute(AttributeOIDs.id_contentType,
					BaseASNWrapper.encodeToBytes(mSignedData.getSignedData().getEncapsulatedContentInfo().getContentType())));
			mSignerInfo.addSignedAttribute(new EAttribute(AttributeOIDs.id_messageDigest,
					BaseASNWrapper.encodeToBytes(new Asn1OctetString(aContent.getMessageDigest(digestAlg)))));
			mSignerInfo.addSignedAttribute(signingCertificateV2(aCertificate));
		} catch (CryptoException e) {
			throw new CMSSignatureException("Digest could not be computed", e);
		} catch (IOException e) {
			throw new CMSSignatureException("Content could not be read", e);
		}

		// Unsigned attributes wait until the signature exists, since values such as a signature
		// time-stamp are computed over it.
		List<IAttribute> unsigned = new ArrayList<IAttribute>();
		if (aAttributes != null) {
			for (IAttribute attribute : aAttributes) {
				// Every attribute, signed or not, sees the same parameter map; setValue must run
				// before getAttribute.
				attribute.setParameters(aParameters);
				if (attribute.isSigned()) {
					attribute.setValue();
					mSignerInfo.addSignedAttribute(attribute.getAttribute());
				} else
					unsigned.add(attribute);
			}
		}

		// The signature covers the signed attributes as they stand now, so adding one after this
		// line would break it.
		byte[] toBeSigned = mSignerInfo.getSignedAttributes().getEncoded();
		try {
			mSignerInfo.setSignature(aSigner.sign(toBeSigned));
		} catch (ESYAException e) {
			throw new CMSSignatureException("Signing failed", e);
		}

		// unsigned attributes such as the signature time-stamp are made over this signer info
		aParameters.put(SignatureTimeStampAttr.P_SIGNER_INFO, mSignerInfo);
		for (IAttribute attribute : unsigned) {
			attribute.setValue();
			mSignerInfo.addUnsignedAttribute(attribute.getAttribute());
		}
		_addUnsignedAttributes(aParameters);

		// Nothing is written into the SignedData until here, so an exception above leaves it
		// unchanged.
		mSignedData.getSignedData().addDigestAlgorithm(digestAlgId);
		mSignedData.getSignedData().addCertificate(aCertificate);
		mSignedData.getSignedData().addSignerInfo(mSignerInfo);
	}

	/**
	 * Hashes the DER certificate with SHA-256 into a single ESSCertIDv2 with no issuerSerial;
	 * SigningCertificateV2AttrChecker reads an absent hashAlgorithm as SHA-256, so the two agree.
	 */
	private static EAttribute signingCertificateV2(ECertificate aCertificate) throws CryptoException {
		byte[] certHash = DigestUtil.digest(DigestAlg.SHA256, aCertificate.getEncoded());
		_SeqOfESSCertIDv2 certs = new _SeqOfESSCertIDv2(1);
		// hashAlgorithm left out: SHA-256 is its DEFAULT
		certs.elements[0] = new ESSCertIDv2(new Asn1OctetString(certHash));
		return new EAttribute(AttributeOIDs.id_aa_signingCertificateV2,
				BaseASNWrapper.encodeToBytes(new SigningCertificateV2(certs)));
	}

	/**
	 * Validating the signer's certificate (path, revocation) needs the certificate validation stack,
	 * which is not part of this build, so a signature that asks for it is refused.
	 */
	protected void _validateCertificate(ECertificate aCertificate) throws CMSSignatureException {
		// The message names the parameter that avoids this call.
		throw new CMSSignatureException("Certificate validation is not available; set "
				+ EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING + " to false");
	}

	/**
	 * Adds the unsigned attributes of the form; BES has none.
	 */
	protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
	}

	/**
	 * Converts the signature to the form aSignatureType.
	 */
	protected void _convert(ESignatureType aSignatureType, Map<String, Object> aParameters) throws CMSSignatureException {
		// BES converts to no other form; subclasses override this.
		throw new CMSSignatureException("Cannot convert " + mSignatureType.name() + " to " + aSignatureType.name());
	}
}
