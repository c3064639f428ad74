package tr.gov.norverix.uekae.esya.api.asn.x509;

/**
 * A wrapper that is the value of a certificate/CRL extension.
 */
public interface ExtensionType {

	EExtension toExtension(boolean isCritical);
}
