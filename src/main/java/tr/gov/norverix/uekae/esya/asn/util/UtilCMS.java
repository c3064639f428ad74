/*
 * Builds a CMS IssuerAndSerialNumber identifier from an X.509 certificate.
 */
package tr.gov.norverix.uekae.esya.asn.util;

import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertificate;

public class UtilCMS {
	/**
	 * Assigns the issuer and serial number references from the certificate's TBSCertificate, so
	 * the result shares those objects with the certificate.
	 */
	public static IssuerAndSerialNumber issuerAndSerialNumberOlustur(Certificate certificate) {
		IssuerAndSerialNumber isser_and_serialNum = new IssuerAndSerialNumber();
		TBSCertificate cert_body = certificate.tbsCertificate;
		isser_and_serialNum.issuer = cert_body.issuer;
		isser_and_serialNum.serialNumber = cert_body.serialNumber;
		return isser_and_serialNum;
	}
	
}
