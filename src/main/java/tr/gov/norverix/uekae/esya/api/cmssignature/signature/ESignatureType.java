package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;

/**
 * CAdES signature forms and the attributes each one must carry (besides the signing certificate
 * attribute, which every form needs).
 */
public enum ESignatureType {

	TYPE_BES(new Asn1ObjectIdentifier[]{}),
	TYPE_EPES(new Asn1ObjectIdentifier[]{AttributeOIDs.id_aa_ets_sigPolicyId}),
	TYPE_EST(new Asn1ObjectIdentifier[]{}, AttributeOIDs.id_aa_signatureTimeStampToken),
	TYPE_ESC(new Asn1ObjectIdentifier[]{}, AttributeOIDs.id_aa_signatureTimeStampToken,
			AttributeOIDs.id_aa_ets_certificateRefs, AttributeOIDs.id_aa_ets_revocationRefs),
	TYPE_ESX_Type1(new Asn1ObjectIdentifier[]{}, AttributeOIDs.id_aa_signatureTimeStampToken,
			AttributeOIDs.id_aa_ets_certificateRefs, AttributeOIDs.id_aa_ets_revocationRefs,
			AttributeOIDs.id_aa_ets_escTimeStamp),
	TYPE_ESX_Type2(new Asn1ObjectIdentifier[]{}, AttributeOIDs.id_aa_signatureTimeStampToken,
			AttributeOIDs.id_aa_ets_certificateRefs, AttributeOIDs.id_aa_ets_revocationRefs,
			AttributeOIDs.id_aa_ets_certCRLTimestamp),
	TYPE_ESXLong(new Asn1ObjectIdentifier[]{}, AttributeOIDs.id_aa_signatureTimeStampToken,
			AttributeOIDs.id_aa_ets_certificateRefs, AttributeOIDs.id_aa_ets_revocationRefs,
			AttributeOIDs.id_aa_ets_certValues, AttributeOIDs.id_aa_ets_revocationValues),
	TYPE_ESXLong_Type1(new Asn1ObjectIdentifier[]{}, AttributeOIDs.id_aa_signatureTimeStampToken,
			AttributeOIDs.id_aa_ets_certificateRefs, AttributeOIDs.id_aa_ets_revocationRefs,
			AttributeOIDs.id_aa_ets_certValues, AttributeOIDs.id_aa_ets_revocationValues,
			AttributeOIDs.id_aa_ets_escTimeStamp),
	TYPE_ESXLong_Type2(new Asn1ObjectIdentifier[]{}, AttributeOIDs.id_aa_signatureTimeStampToken,
			AttributeOIDs.id_aa_ets_certificateRefs, AttributeOIDs.id_aa_ets_revocationRefs,
			AttributeOIDs.id_aa_ets_certValues, AttributeOIDs.id_aa_ets_revocationValues,
			AttributeOIDs.id_aa_ets_certCRLTimestamp),
	TYPE_ESA(new Asn1ObjectIdentifier[]{}, AttributeOIDs.id_aa_signatureTimeStampToken,
			AttributeOIDs.id_aa_ets_certificateRefs, AttributeOIDs.id_aa_ets_revocationRefs,
			AttributeOIDs.id_aa_ets_certValues, AttributeOIDs.id_aa_ets_revocationValues),
	TYPE_ESAv2(new Asn1ObjectIdentifier[]{}, AttributeOIDs.id_aa_signatureTimeStampToken,
			AttributeOIDs.id_aa_ets_certificateRefs, AttributeOIDs.id_aa_ets_revocationRefs,
			AttributeOIDs.id_aa_ets_certValues, AttributeOIDs.id_aa_ets_revocationValues,
			AttributeOIDs.id_aa_ets_archiveTimestampV2);

	private final Asn1ObjectIdentifier[] mSignedAttributes;
	private final Asn1ObjectIdentifier[] mUnsignedAttributes;

	ESignatureType(Asn1ObjectIdentifier[] aSignedAttributes, Asn1ObjectIdentifier... aUnsignedAttributes) {
		mSignedAttributes = aSignedAttributes;
		mUnsignedAttributes = aUnsignedAttributes;
	}

	/**
	 * @param aCheckSignerCertificate unused: the signing certificate attribute is checked apart
	 *        from these, as it may come in either of two versions
	 * @return the signed attributes the form requires: content type, message digest and the form's own
	 */
	public Asn1ObjectIdentifier[] getMandatorySignedAttributes(boolean aCheckSignerCertificate) {
		Asn1ObjectIdentifier[] all = new Asn1ObjectIdentifier[mSignedAttributes.length + 2];
		all[0] = AttributeOIDs.id_contentType;
		all[1] = AttributeOIDs.id_messageDigest;
		System.arraycopy(mSignedAttributes, 0, all, 2, mSignedAttributes.length);
		return all;
	}

	public Asn1ObjectIdentifier[] getMandatoryUnSignedAttributes() {
		return mUnsignedAttributes.clone();
	}

	/**
	 * @return a signer of the form over an existing signer info. Reading a signer needs nothing
	 *         form-specific, so every form is read through {@link BES}; the classes of the
	 *         time-stamped forms (EST and up) need the time-stamp and validation stack, which is
	 *         not part of this build.
	 */
	public static Signer createSigner(ESignatureType aType, BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
		BES signer = new BES(aSignedData, aSignerInfo);
		signer.mSignatureType = aType;
		return signer;
	}
}
