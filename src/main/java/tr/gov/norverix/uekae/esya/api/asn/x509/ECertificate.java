/*
 * Wraps an X.509 Certificate and reads its fields. Most getters build a fresh ETBSCertificate
 * wrapper over the same tbsCertificate on each call and delegate to it. asX509Certificate parses
 * the wrapper's own encoding again through the JCA X.509 CertificateFactory. toString joins the
 * subject text with the hex serial number.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * Certificate ::= SEQUENCE { tbsCertificate TBSCertificate, signatureAlgorithm AlgorithmIdentifier,
 * signature BIT STRING }
 */
public class ECertificate extends BaseASNWrapper<Certificate> {

	public ECertificate(Certificate aObject) {
		super(aObject);
	}

	/**
	 * @throws ESYARuntimeException when the bytes are not a certificate
	 */
	public ECertificate(byte[] aBytes) {
		super(aBytes, new Certificate());
	}

	public ETBSCertificate getTBSCertificate() {
		return new ETBSCertificate(mObject.tbsCertificate);
	}

	public EName getSubject() {
		return getTBSCertificate().getSubject();
	}

	public EName getIssuer() {
		return getTBSCertificate().getIssuer();
	}

	public BigInteger getSerialNumber() {
		return getTBSCertificate().getSerialNumber();
	}

	public Calendar getNotBefore() {
		return getTBSCertificate().getNotBefore();
	}

	public Calendar getNotAfter() {
		return getTBSCertificate().getNotAfter();
	}

	public ESubjectPublicKeyInfo getSubjectPublicKeyInfo() {
		return getTBSCertificate().getSubjectPublicKeyInfo();
	}

	/**
	 * @return the extensions, or null when the certificate has none
	 */
	public EExtensions getExtensions() {
		// The raw field is checked first, so a certificate without extensions gives null without
		// ETBSCertificate being asked to wrap a missing value.
		return mObject.tbsCertificate.extensions == null ? null : getTBSCertificate().getExtensions();
	}

	public EAlgorithmIdentifier getSignatureAlgorithm() {
		return new EAlgorithmIdentifier(mObject.signatureAlgorithm);
	}

	public byte[] getSignatureValue() {
		return mObject.signature.value;
	}

	/**
	 * @return the certificate as a JCA certificate
	 * @throws ESYARuntimeException when the JCA cannot read the encoding
	 */
	public X509Certificate asX509Certificate() {
		try {
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			// getEncoded comes from BaseASNWrapper; a new factory is fetched on every call.
			return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(getEncoded()));
		} catch (CertificateException e) {
			throw new ESYARuntimeException("Certificate cannot be converted", e);
		}
	}

	@Override
	public String toString() {
		// The serial number is shown in base 16, e.g. 255 becomes "ff", with no leading zeros.
		return getSubject().stringValue() + " [" + getSerialNumber().toString(16) + "]";
	}
}
