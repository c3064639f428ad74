/*
 * Getter-only view of an OCSP responder configuration: its URL, the signing algorithms it offers
 * and its default one, the signing and encryption certificates, and the responsible CA and signer
 * elements.
 */
package tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.creator;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.element.IOcspConfigElement;

/**
 * What an OCSP responder configuration holds.
 */
public interface IOcspConfigHolder {

	String getDefaultSigningAlgorithm();

	ECertificate getEncryptionCertificate();

	List<IOcspConfigElement> getResponsibleCas();

	List<IOcspConfigElement> getSigners();

	List<ECertificate> getSigningCertificates();

	List<String> getSupportedSigningAlgorithms();

	String getUrl();
}
