package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;

/**
 * An entry of the revoked certificate list of a CRL: SEQUENCE { userCertificate CertificateSerialNumber, revocationDate Time, crlEntryExtensions Extensions OPTIONAL }
 */
public class ERevokedCertificateElement extends BaseASNWrapper<TBSCertList_revokedCertificates_element> {

	public ERevokedCertificateElement(TBSCertList_revokedCertificates_element aObject) {
		super(aObject);
	}

	public ERevokedCertificateElement(byte[] aBytes) {
		super(aBytes, new TBSCertList_revokedCertificates_element());
	}
}
