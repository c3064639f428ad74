package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ECmsValues;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.EEncapsulatedContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.NullParameterException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

/**
 * A CMS SignedData (RFC 5652) in a ContentInfo: made from scratch to sign content, or read from
 * its encoding to list its signers.
 */
public class BaseSignedData {

	private ESignedData mSignedData;
	private ISignable mContent;

	/**
	 * An empty signed data; give it content with {@link #addContent(ISignable, boolean)}.
	 */
	public BaseSignedData() {
	}

	/**
	 * Reads an encoded ContentInfo holding a SignedData.
	 *
	 * @throws ESYARuntimeException when the bytes are not such a ContentInfo
	 */
	public BaseSignedData(byte[] aSignature) {
		this(new EContentInfo(aSignature));
	}

	/**
	 * @throws ESYARuntimeException when the ContentInfo does not hold a SignedData
	 */
	public BaseSignedData(EContentInfo aContentInfo) {
		if (aContentInfo.getContentType() == null
				|| !Arrays.equals(aContentInfo.getContentType().value, ECmsValues.OID_SIGNEDDATA.value)) {
			throw new ESYARuntimeException("Content is not a CMS signed data",
					new CMSSignatureException("Content type is not id-signedData"));
		}
		mSignedData = new ESignedData(aContentInfo.getContent());
	}

	/**
	 * Sets the content to sign.
	 *
	 * @param aDetached false to carry the content inside the signature, true to leave it out
	 * @throws CMSSignatureException when the signed data already has content
	 */
	public void addContent(ISignable aContent, boolean aDetached) throws CMSSignatureException {
		if (aContent == null)
			throw new NullParameterException("No content given");
		if (mSignedData != null)
			throw new CMSSignatureException("Signed data already has content");
		mContent = aContent;
		mSignedData = new ESignedData(new EEncapsulatedContentInfo(ECmsValues.OID_DATA, aDetached ? null : aContent.getContentData()));
	}

	/**
	 * Adds a signer of aSignatureType over the content.
	 *
	 * @param aCertificate the certificate of the signer's key
	 * @param aSigner signs with the key of aCertificate
	 * @param aAttributes optional attributes to add (e.g. signing time)
	 * @param aParameters parameters of the signature, keyed by the names in EParameters
	 */
	public void addSigner(ESignatureType aSignatureType, ECertificate aCertificate, BaseSigner aSigner,
			List<IAttribute> aAttributes, Map<String, Object> aParameters) throws CMSSignatureException {
		if (mSignedData == null || mContent == null)
			throw new NullParameterException("No content to sign; add content first");
		if (aSignatureType != ESignatureType.TYPE_BES)
			throw new CMSSignatureException("Signature type not supported: " + aSignatureType);
		BES signer = new BES(this);
		signer.create(mContent, aCertificate, aSigner, aAttributes, aParameters);
	}

	/**
	 * @return the signers, in the order of the signer infos
	 */
	public List<Signer> getAllSigners() {
		List<Signer> signers = new ArrayList<Signer>();
		if (mSignedData == null)
			return signers;
		for (int i = 0; i < mSignedData.getSignerInfoCount(); i++)
			signers.add(ESignatureType.createSigner(ESignatureType.TYPE_BES, this, mSignedData.getSignerInfo(i)));
		return signers;
	}

	/**
	 * Removes the content from the signature (makes it detached); the signatures stay valid.
	 */
	public void detachContent() {
		mSignedData.getEncapsulatedContentInfo().setContent(null);
	}

	/**
	 * @return the content carried in the signature, or null when it is detached
	 */
	public byte[] getContent() {
		return mSignedData.getEncapsulatedContentInfo().getContent();
	}

	public ESignedData getSignedData() {
		return mSignedData;
	}

	/**
	 * @return the DER encoding of the ContentInfo holding the signed data
	 */
	public byte[] getEncoded() {
		return new EContentInfo(ECmsValues.OID_SIGNEDDATA, mSignedData.getEncoded()).getEncoded();
	}
}
