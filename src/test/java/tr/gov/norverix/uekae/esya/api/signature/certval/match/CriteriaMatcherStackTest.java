/*
 * Builds one RSA-signed certificate and one CRL when the class loads, then checks
 * CertificateCriteriaMatcher and CRLCriteriaMatcher against search criteria made from them. The
 * certificate is found by issuer and serial, by subject key identifier, or by a digest of its
 * encoded bytes. The CRL is matched on issuer, issue time, CRL number and digest together, and one
 * wrong field is enough to refuse it. Both tests read the static fields that makeCertificateAndCrl
 * fills, and @BeforeClass runs it before either test.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;

/**
 * The matchers that pick referenced certificates and CRLs out of what a finder returns.
 */
public class CriteriaMatcherStackTest {

	/**
	 * Written into the certificate's subject key identifier extension; the key-identifier lookup
	 * must match exactly these eight bytes.
	 */
	private static final byte[] SKI = {1, 2, 3, 4, 5, 6, 7, 8};
	private static ECertificate certificate;
	private static byte[] certificateEncoded;
	private static ECRL crl;
	private static byte[] crlEncoded;
	private static Date thisUpdate;

	/**
	 * The same key pair and the same CA name sign and issue both objects, so the CRL's issuer
	 * string is the certificate's issuer.
	 */
	@BeforeClass
	public static void makeCertificateAndCrl() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair keys = generator.generateKeyPair();
		ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate());
		X500Name ca = new X500Name("CN=Test SM, O=Kurum, C=TR");
		// Milliseconds are cut off because certificate and CRL times hold whole seconds, so
		// 1234567 ms becomes 1234000. The thisUpdate kept here then equals the time the decoded
		// CRL reports, and the exact-time match can succeed.
		Date now = new Date((System.currentTimeMillis() / 1000) * 1000);
		// Serial 4242 is the one the issuer-and-serial criteria look for; validity runs one day,
		// 86400000 ms, from now.
		certificateEncoded = new JcaX509v3CertificateBuilder(ca, BigInteger.valueOf(4242), now, new Date(now.getTime() + 86400000L),
				new X500Name("CN=Kullanıcı, C=TR"), keys.getPublic())
				.addExtension(Extension.subjectKeyIdentifier, false, new SubjectKeyIdentifier(SKI))
				.build(signer).getEncoded();
		certificate = new ECertificate(certificateEncoded);

		thisUpdate = now;
		X509v2CRLBuilder crlBuilder = new X509v2CRLBuilder(ca, thisUpdate);
		// The single revoked entry has serial 99, not the certificate's 4242; the tests only look
		// at the CRL's own fields.
		crlBuilder.addCRLEntry(BigInteger.valueOf(99), now, CRLReason.keyCompromise);
		// CRL number 17 is the value the CRL test matches first; 18 is its mismatching value.
		crlBuilder.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.valueOf(17)));
		crlEncoded = crlBuilder.build(signer).getEncoded();
		crl = new ECRL(crlEncoded);
	}

	@Test
	public void certificateIsFoundByIssuerSerialOrKeyIdentifierAndItsDigest() throws Exception {
		CertificateCriteriaMatcher matcher = new CertificateCriteriaMatcher();
		// The issuer string comes from the parsed certificate, so it has whatever form stringValue
		// gives.
		String issuer = certificate.getIssuer().stringValue();
		assertTrue(matcher.match(new CertificateSearchCriteria(issuer, BigInteger.valueOf(4242)), certificate));
		assertFalse(matcher.match(new CertificateSearchCriteria(issuer, BigInteger.valueOf(4243)), certificate));
		assertTrue(matcher.match(new CertificateSearchCriteria(SKI), certificate));
		assertFalse(matcher.match(new CertificateSearchCriteria(new byte[] {9, 9}), certificate));

		// A criteria object with no issuer, serial or key identifier, only a digest algorithm and
		// value.
		CertificateSearchCriteria byDigest = new CertificateSearchCriteria();
		byDigest.setDigestAlg(DigestAlg.SHA256);
		byDigest.setDigestValue(MessageDigest.getInstance("SHA-256").digest(certificateEncoded));
		assertTrue(matcher.match(byDigest, certificate));
		// A SHA-256 digest over different bytes, the CRL's, must not match the certificate.
		byDigest.setDigestValue(MessageDigest.getInstance("SHA-256").digest(crlEncoded));
		assertFalse(matcher.match(byDigest, certificate));
	}

	@Test
	public void crlReferenceMatchesOnIssuerTimeNumberAndDigest() throws Exception {
		CRLSearchCriteria criteria = new CRLSearchCriteria();
		// the reference may write the issuer with other spacing and type case
		criteria.setIssuer(crl.getIssuer().stringValue().replace(", ", ",").replace("CN=", "cn = "));
		// The issue time must equal thisUpdate; a time one second later fails further down.
		criteria.setIssueTime(thisUpdate);
		criteria.setNumber(BigInteger.valueOf(17));
		criteria.setDigestAlg(DigestAlg.SHA1);
		// SHA-1 here and SHA-256 in the certificate test, so the digest is computed with whichever
		// algorithm the criteria names.
		criteria.setDigestValue(MessageDigest.getInstance("SHA-1").digest(crlEncoded));
		CRLCriteriaMatcher matcher = new CRLCriteriaMatcher();
		assertTrue(matcher.match(criteria, crl));

		// Only the number changes, to 18, and the match fails even though issuer, time and digest
		// still agree.
		criteria.setNumber(BigInteger.valueOf(18));
		assertFalse(matcher.match(criteria, crl));
		// With the number cleared to null and the time moved 1000 ms later, the match still fails,
		// so the time is checked on its own even when no number is given.
		criteria.setNumber(null);
		criteria.setIssueTime(new Date(thisUpdate.getTime() + 1000));
		assertFalse(matcher.match(criteria, crl));
	}
}
