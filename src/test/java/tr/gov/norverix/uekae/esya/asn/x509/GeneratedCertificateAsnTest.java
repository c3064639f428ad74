/*
 * Makes a self-signed EC certificate with a three-name subjectAltName extension with BouncyCastle
 * once per class. The tests check that the generated classes decode its fields, re-encode it to
 * the same bytes, and turn its subject to and from an RFC 2253 string. Further tests feed
 * malformed input, a truncated certificate and a GeneralName with an unused tag, and expect the
 * decoder's exceptions. The last two go beyond the certificate: a CVC signature pair encoded and
 * decoded in place, and a CRL written by EStreamedCRL, then parsed and verified by the JDK.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.cvc.SignatureAndPukRemainder;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.asn.x509.ERevokedCertificateElement;
import tr.gov.norverix.uekae.esya.api.asn.x509.EStreamedCRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EVersion;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;

/**
 * Decodes an X.509 certificate made at test time with BouncyCastle through the generated classes.
 */
public class GeneratedCertificateAsnTest {

	private static final BigInteger SERIAL = new BigInteger("1234567890abcdef", 16);
	// RFC 2253 order: the last RDN of the sequence first
	private static final String SUBJECT = "CN=Ayşe Yılmaz,O=Test Kurum,C=TR";
	private static byte[] certDer;

	@BeforeClass
	public static void makeCertificate() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
		kpg.initialize(new ECGenParameterSpec("secp256r1"));
		KeyPair kp = kpg.generateKeyPair();
		// The same three RDNs as SUBJECT, in sequence order; name2String gives them back reversed.
		X500Name subject = new X500Name("C=TR,O=Test Kurum,CN=Ayşe Yılmaz");
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(subject, SERIAL,
				new Date(1700000000000L), new Date(1800000000000L), subject, kp.getPublic());
		// Three alternatives in a fixed order, an rfc822Name, a directoryName and a URI; the
		// subjectAltName test checks them by index.
		org.bouncycastle.asn1.x509.GeneralName[] san = {
				new org.bouncycastle.asn1.x509.GeneralName(org.bouncycastle.asn1.x509.GeneralName.rfc822Name, "ayse@example.org"),
				new org.bouncycastle.asn1.x509.GeneralName(new X500Name("O=Test Kurum,CN=Alt")),
				new org.bouncycastle.asn1.x509.GeneralName(org.bouncycastle.asn1.x509.GeneralName.uniformResourceIdentifier, "http://127.0.0.1/ca") };
		builder.addExtension(Extension.subjectAlternativeName, false, new org.bouncycastle.asn1.x509.GeneralNames(san));
		certDer = builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(kp.getPrivate())).getEncoded();
	}

	private static byte[] der(Asn1Type value) {
		Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		value.encode(buffer, true);
		return buffer.getMsgCopy();
	}

	@Test
	public void decodesFieldsAndReencodesTheSameBytes() {
		Certificate cert = new Certificate();
		cert.decode(new Asn1DerDecodeBuffer(certDer), true, 0);

		assertEquals(SERIAL, cert.tbsCertificate.serialNumber.value);
		assertEquals(SUBJECT, UtilName.name2String(cert.tbsCertificate.subject));
		// X.509 counts versions from zero, so 2 is a v3 certificate.
		assertEquals(2L, cert.tbsCertificate.version.value);
		// The OID of ecdsa-with-SHA256, the algorithm of the SHA256withECDSA signer used in
		// makeCertificate.
		assertArrayEquals(new int[] { 1, 2, 840, 10045, 4, 3, 2 }, cert.signatureAlgorithm.algorithm.value);
		assertArrayEquals(certDer, der(cert));
	}

	@Test
	public void subjectAltNameChoicesKeepTheirAlternatives() {
		Certificate cert = new Certificate();
		cert.decode(new Asn1DerDecodeBuffer(certDer), true, 0);
		byte[] sanDer = null;
		for (tr.gov.norverix.uekae.esya.asn.x509.Extension ext : cert.tbsCertificate.extensions.elements)
			if (Arrays.equals(new int[] { 2, 5, 29, 17 }, ext.extnID.value)) sanDer = ext.extnValue.value;

		GeneralNames names = new GeneralNames();
		names.decode(new Asn1DerDecodeBuffer(sanDer), true, 0);

		assertEquals(3, names.elements.length);
		assertEquals(GeneralName._RFC822NAME, names.elements[0].getChoiceID());
		assertEquals("ayse@example.org", ((Asn1IA5String) names.elements[0].getElement()).value);
		assertEquals(GeneralName._DIRECTORYNAME, names.elements[1].getChoiceID());
		// The directoryName reads back last RDN first, the reverse of the O=Test Kurum,CN=Alt
		// given to BouncyCastle.
		assertEquals("CN=Alt,O=Test Kurum", UtilName.name2String((Name) names.elements[1].getElement()));
		assertEquals(GeneralName._UNIFORMRESOURCEIDENTIFIER, names.elements[2].getChoiceID());
		assertArrayEquals(sanDer, der(names));
	}

	@Test
	public void nameStringParsesBackToTheSameEncoding() {
		Certificate cert = new Certificate();
		cert.decode(new Asn1DerDecodeBuffer(certDer), true, 0);

		// The two DER encodings are compared whole, so parsing must rebuild each RDN with the same
		// string types, not just the same text.
		Name parsed = UtilName.string2Name(SUBJECT, true);

		assertArrayEquals(der(cert.tbsCertificate.subject), der(parsed));
	}

	@Test
	public void truncatedCertificateRaisesAsn1Exception() {
		try {
			// Dropping the last 20 bytes leaves the outer SEQUENCE length claiming more bytes than
			// the buffer holds. fail sits inside the try, but it throws an AssertionError that the
			// Asn1Exception catch does not take, so a decode that succeeds still fails the test.
			new Certificate().decode(new Asn1DerDecodeBuffer(Arrays.copyOf(certDer, certDer.length - 20)), true, 0);
			fail("decoded a truncated certificate");
		} catch (Asn1Exception expected) {
		}
	}

	@Test(expected = Asn1InvalidChoiceOptionException.class)
	public void generalNameWithUnknownTagIsRejected() {
		// 0x89 is a context-specific primitive tag 9 with one content byte; GeneralName's
		// alternatives use tags 0 to 8, so none matches.
		new GeneralName().decode(new Asn1DerDecodeBuffer(new byte[] { (byte) 0x89, 0x01, 0x00 }), true, 0);
	}

	@Test
	public void cvcSignatureAndRemainderDecodeTheirOwnEncoding() {
		byte[] encoded = der(new SignatureAndPukRemainder(new byte[] { 1, 2, 3 }, new byte[] { 4, 5 }));
		// application-class primitive tags 5F37 and 5F38, as the CVC classes write them
		assertArrayEquals(new byte[] { 0x5F, 0x37, 3, 1, 2, 3, 0x5F, 0x38, 2, 4, 5 }, encoded);

		SignatureAndPukRemainder decoded = new SignatureAndPukRemainder();
		decoded.decode(new Asn1DerDecodeBuffer(encoded), true, 0);

		assertArrayEquals(new byte[] { 1, 2, 3 }, decoded.signature.value);
		assertArrayEquals(new byte[] { 4, 5 }, decoded.puKRemainder.value);
	}

	@Test
	public void streamedCrlWithShortTbsParsesAndVerifies() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(1024);
		final KeyPair kp = kpg.generateKeyPair();
		// NONEwithRSA pads and signs the given bytes without hashing them, so the signature
		// verifies as SHA256withRSA only if the caller passes a DER SHA-256 DigestInfo of the TBS.
		BaseSigner signer = new BaseSigner() {
			public String getSignatureAlgorithmName() {
				return "NONEwithRSA";
			}

			public byte[] sign(byte[] digestInfo) throws ESYAException {
				try {
					Signature signature = Signature.getInstance("NONEwithRSA");
					signature.initSign(kp.getPrivate());
					signature.update(digestInfo);
					return signature.sign();
				} catch (Exception e) {
					throw new ESYAException("signing failed", e);
				}
			}
		};
		// Returns null at once, which gives the empty revoked list the first assertion expects;
		// reset has nothing to rewind.
		EStreamedCRL.RevokedListFetcher noneRevoked = new EStreamedCRL.RevokedListFetcher() {
			public ERevokedCertificateElement getNext() {
				return null;
			}

			public void reset() {
			}
		};
		Calendar thisUpdate = Calendar.getInstance();
		Calendar nextUpdate = (Calendar) thisUpdate.clone();
		// nextUpdate lies one day after thisUpdate; both come from the current clock, so the CRL's
		// times differ from run to run.
		nextUpdate.add(Calendar.DAY_OF_MONTH, 1);
		// one extension: CRL number 1
		EExtensions crlNumber = new EExtensions(new byte[] { 0x30, 0x0C, 0x30, 0x0A, 0x06, 0x03, 0x55, 0x1D, 0x14,
				0x04, 0x03, 0x02, 0x01, 0x01 });
		// DER NULL, given as the parameters of both algorithm identifiers.
		byte[] asnNull = { 0x05, 0x00 };
		EName issuer = new EName(UtilName.string2Name("CN=A", true));
		// 2.16.840.1.101.3.4.2.1 is SHA-256 and 1.2.840.113549.1.1.11 is sha256WithRSAEncryption,
		// matching the SHA-256 digest name passed to EStreamedCRL.
		EAlgorithmIdentifier sha256 = new EAlgorithmIdentifier(new int[] { 2, 16, 840, 1, 101, 3, 4, 2, 1 }, asnNull);
		EAlgorithmIdentifier sha256WithRsa = new EAlgorithmIdentifier(new int[] { 1, 2, 840, 113549, 1, 1, 11 }, asnNull);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// EVersion(1) is the value for a v2 CRL; streameYaz writes the encoded CRL into out, which
		// the JDK parses next.
		new EStreamedCRL(new EVersion(1), issuer, thisUpdate, nextUpdate, crlNumber, noneRevoked, signer, "SHA-256",
				sha256, sha256WithRsa).streameYaz(out);

		// the TBS body is under 128 bytes, so its length takes the one-octet short form
		X509CRL crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(out.toByteArray()));
		// The JDK takes the signature algorithm from the CRL and checks it against the RSA public
		// key, so a wrong length octet, algorithm or DigestInfo makes this throw.
		crl.verify(kp.getPublic());
		// no revoked certificates: the optional list is absent
		assertEquals(0, new ECRL(out.toByteArray()).getTBSCertList().getRevokedCertificates().length);

		// no CRL extensions: the optional field is absent
		out.reset();
		// The same CRL again with crlNumber null, so the optional crlExtensions field is left out.
		new EStreamedCRL(new EVersion(1), issuer, thisUpdate, nextUpdate, null, noneRevoked, signer, "SHA-256",
				sha256, sha256WithRsa).streameYaz(out);
		crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(out.toByteArray()));
		crl.verify(kp.getPublic());
		// X509CRL gives null here when the CRL carries no extensions.
		assertEquals(null, crl.getNonCriticalExtensionOIDs());
	}
}
