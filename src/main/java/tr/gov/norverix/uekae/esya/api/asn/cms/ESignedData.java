/*
 * Builds and reads a CMS signed data structure held in a generated object. It can start empty over
 * an encapsulated content, then grow by appending signer infos, digest algorithms and
 * certificates, and it lists the certificates, CRLs and OCSP responses it carries. Every add
 * copies the current array into one a slot longer and installs a new container. Every getter wraps
 * the stored objects without copying them, so changes made through returned wrappers write into
 * this signed data.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.asn.cms.CMSVersion;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateSet;
import tr.gov.norverix.uekae.esya.asn.cms.DigestAlgorithmIdentifiers;
import tr.gov.norverix.uekae.esya.asn.cms.OtherRevocationInfoFormat;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationInfoChoice;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfos;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/**
 * SignedData ::= SEQUENCE { version CMSVersion, digestAlgorithms DigestAlgorithmIdentifiers,
 * encapContentInfo EncapsulatedContentInfo, certificates [0] IMPLICIT CertificateSet OPTIONAL,
 * crls [1] IMPLICIT RevocationInfoChoices OPTIONAL, signerInfos SignerInfos }
 */
public class ESignedData extends BaseASNWrapper<SignedData> {

	public ESignedData(SignedData aObject) {
		super(aObject);
	}

	public ESignedData(byte[] aBytes) {
		super(aBytes, new SignedData());
	}

	/**
	 * An empty version 1 signed data over the content.
	 */
	public ESignedData(EEncapsulatedContentInfo aContentInfo) {
		super(new SignedData());
		// Version 1 with an empty digest algorithm set and no signer infos; certificates stay null
		// until addCertificate runs.
		mObject.version = new CMSVersion(1);
		mObject.digestAlgorithms = new DigestAlgorithmIdentifiers(new AlgorithmIdentifier[0]);
		// The content info's object is used as is, so later changes made through that wrapper show
		// up in this signed data.
		mObject.encapContentInfo = aContentInfo.getObject();
		mObject.signerInfos = new SignerInfos(new SignerInfo[0]);
	}

	public long getVersion() {
		return mObject.version.value;
	}

	public EEncapsulatedContentInfo getEncapsulatedContentInfo() {
		return new EEncapsulatedContentInfo(mObject.encapContentInfo);
	}

	public int getSignerInfoCount() {
		return mObject.signerInfos == null || mObject.signerInfos.elements == null ? 0 : mObject.signerInfos.elements.length;
	}

	public ESignerInfo getSignerInfo(int aIndex) {
		// Wraps the stored signer info itself, so calling setSignature or adding attributes on the
		// result changes this signed data.
		return new ESignerInfo(mObject.signerInfos.elements[aIndex]);
	}

	public void addSignerInfo(ESignerInfo aSignerInfo) {
		SignerInfo[] old = mObject.signerInfos == null || mObject.signerInfos.elements == null
				? new SignerInfo[0] : mObject.signerInfos.elements;
		// Arrays.copyOf leaves the old array untouched; the new last slot takes the signer info's
		// own object, not a copy.
		SignerInfo[] all = Arrays.copyOf(old, old.length + 1);
		all[old.length] = aSignerInfo.getObject();
		mObject.signerInfos = new SignerInfos(all);
	}

	public List<EAlgorithmIdentifier> getDigestAlgorithmList() {
		List<EAlgorithmIdentifier> list = new ArrayList<EAlgorithmIdentifier>();
		if (mObject.digestAlgorithms != null && mObject.digestAlgorithms.elements != null) {
			for (AlgorithmIdentifier alg : mObject.digestAlgorithms.elements)
				list.add(new EAlgorithmIdentifier(alg));
		}
		return list;
	}

	/**
	 * Adds the digest algorithm unless it is already listed.
	 */
	public void addDigestAlgorithm(EAlgorithmIdentifier aDigestAlgorithm) {
		// Duplicates are found through EAlgorithmIdentifier.equals on the wrapped list: with only
		// SHA-256 listed, adding SHA-256 again returns with the set unchanged, while a different
		// algorithm makes two entries.
		if (getDigestAlgorithmList().contains(aDigestAlgorithm))
			return;
		AlgorithmIdentifier[] old = mObject.digestAlgorithms == null || mObject.digestAlgorithms.elements == null
				? new AlgorithmIdentifier[0] : mObject.digestAlgorithms.elements;
		AlgorithmIdentifier[] all = Arrays.copyOf(old, old.length + 1);
		all[old.length] = aDigestAlgorithm.getObject();
		mObject.digestAlgorithms = new DigestAlgorithmIdentifiers(all);
	}

	/**
	 * @return the X.509 certificates the signed data carries (other certificate kinds are skipped)
	 */
	public List<ECertificate> getCertificates() {
		List<ECertificate> list = new ArrayList<ECertificate>();
		if (mObject.certificates != null && mObject.certificates.elements != null) {
			for (CertificateChoices choice : mObject.certificates.elements) {
				// Only the plain certificate choice is returned, and other choices in the set are
				// skipped, so the list can be shorter than the set.
				if (choice.getChoiceID() == CertificateChoices._CERTIFICATE)
					list.add(new ECertificate((Certificate) choice.getElement()));
			}
		}
		return list;
	}

	/**
	 * @return the CRLs the signed data carries
	 */
	public List<ECRL> getCRLs() {
		List<ECRL> list = new ArrayList<ECRL>();
		if (mObject.crls != null && mObject.crls.elements != null) {
			for (RevocationInfoChoice choice : mObject.crls.elements) {
				// Only the CRL choice is taken; OCSP responses carried as other revocation info
				// are read by getOSCPResponses.
				if (choice.getChoiceID() == RevocationInfoChoice._CRL)
					list.add(new ECRL((CertificateList) choice.getElement()));
			}
		}
		return list;
	}

	/**
	 * @return the OCSP responses the signed data carries as other revocation info (id-ri-ocsp-response)
	 */
	public List<EOCSPResponse> getOSCPResponses() {
		List<EOCSPResponse> list = new ArrayList<EOCSPResponse>();
		if (mObject.crls != null && mObject.crls.elements != null) {
			for (RevocationInfoChoice choice : mObject.crls.elements) {
				// OCSP responses travel as the other choice and are told apart by their format
				// identifier; other formats are ignored.
				if (choice.getChoiceID() != RevocationInfoChoice._OTHER)
					continue;
				OtherRevocationInfoFormat other = (OtherRevocationInfoFormat) choice.getElement();
				// The arc arrays are compared element by element, so an equal identifier decoded
				// from bytes matches the constant.
				if (other.otherRevInfoFormat != null
						&& Arrays.equals(other.otherRevInfoFormat.value, _cmsValues.id_ri_ocsp_response))
					list.add(new EOCSPResponse(other.otherRevInfo.value));
			}
		}
		return list;
	}

	/**
	 * Adds the certificate unless it is already carried.
	 */
	public void addCertificate(ECertificate aCertificate) {
		// The duplicate check runs only against the X.509 certificates getCertificates returns and
		// relies on ECertificate.equals.
		if (getCertificates().contains(aCertificate))
			return;
		CertificateChoices[] old = mObject.certificates == null || mObject.certificates.elements == null
				? new CertificateChoices[0] : mObject.certificates.elements;
		CertificateChoices[] all = Arrays.copyOf(old, old.length + 1);
		// Each certificate goes in as a new choice set to the certificate alternative, and the
		// whole set is replaced by one a slot longer.
		CertificateChoices choice = new CertificateChoices();
		choice.set_certificate(aCertificate.getObject());
		all[old.length] = choice;
		mObject.certificates = new CertificateSet(all);
	}
}
