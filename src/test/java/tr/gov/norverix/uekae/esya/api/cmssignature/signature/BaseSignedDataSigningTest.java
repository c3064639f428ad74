package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

/**
 * Signs bytes as the card path does (BES, RSA-SHA256, signing time, no certificate validation)
 * with a software key and a certificate made here, then reads the signature back as the
 * signature list does.
 */
public class BaseSignedDataSigningTest {

	private static final String COMMON_NAME = "Ayşe Yılmaz";
	private static final String TCKN = "12345678950";
	private static final byte[] CONTENT = "<evrak>imzalanacak içerik</evrak>".getBytes(StandardCharsets.UTF_8);

	private static KeyPair keyPair;
	private static X509Certificate certificate;
	private static Calendar signingTime;

	/** Software stand-in for the card's signer. */
	private static final class SoftwareSigner implements BaseSigner {
		private final PrivateKey key;

		SoftwareSigner(PrivateKey key) {
			this.key = key;
		}

		public String getSignatureAlgorithmName() {
			return Algorithms.SIGNATURE_RSA_SHA256;
		}

		public byte[] sign(byte[] data) throws ESYAException {
			try {
				Signature signature = Signature.getInstance(Algorithms.SIGNATURE_RSA_SHA256);
				signature.initSign(key);
				signature.update(data);
				return signature.sign();
			} catch (Exception e) {
				throw new ESYAException("signing failed", e);
			}
		}
	}

	@BeforeClass
	public static void makeKeyAndCertificate() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		keyPair = generator.generateKeyPair();

		X500Name subject = new X500NameBuilder(BCStyle.INSTANCE)
				.addRDN(BCStyle.C, "TR")
				.addRDN(BCStyle.SERIALNUMBER, TCKN)
				.addRDN(BCStyle.CN, COMMON_NAME)
				.build();
		signingTime = new GregorianCalendar(TimeZone.getTimeZone("Europe/Istanbul"));
		signingTime.clear();
		signingTime.set(2026, Calendar.MARCH, 4, 13, 20, 30);
		Date now = new Date();
		certificate = new JcaX509CertificateConverter().getCertificate(
				new JcaX509v3CertificateBuilder(subject, BigInteger.valueOf(0x1234567L), new Date(signingTime.getTimeInMillis() - 86400000L),
						new Date(now.getTime() + 86400000L), subject, keyPair.getPublic())
						.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
	}

	private static byte[] sign(boolean detached) throws Exception {
		return sign(detached, new SigningTimeAttr(signingTime));
	}

	private static byte[] sign(boolean detached, IAttribute... attributes) throws Exception {
		BaseSignedData bs = new BaseSignedData();
		bs.addContent(new SignableByteArray(CONTENT), detached);
		List<IAttribute> attrs = new ArrayList<IAttribute>(Arrays.asList(attributes));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);
		bs.addSigner(ESignatureType.TYPE_BES, new ECertificate(certificate.getEncoded()),
				new SoftwareSigner(keyPair.getPrivate()), attrs, params);
		return bs.getEncoded();
	}

	/** The signature over the signed attributes verifies with the JDK, and they bind the content. */
	private static void assertSignatureVerifies(ESignerInfo signerInfo, X509Certificate signerCertificate) throws Exception {
		Signature verifier = Signature.getInstance("SHA256withRSA");
		verifier.initVerify(signerCertificate.getPublicKey());
		verifier.update(signerInfo.getSignedAttributes().getEncoded());
		assertTrue("signature verifies", verifier.verify(signerInfo.getSignature()));

		byte[] messageDigest = signerInfo.getSignedAttribute(AttributeOIDs.id_messageDigest).get(0).getValue(0);
		byte[] expected = MessageDigest.getInstance("SHA-256").digest(CONTENT);
		// OCTET STRING of 32 bytes: tag 04, length 32, digest
		assertEquals(34, messageDigest.length);
		assertArrayEquals(expected, Arrays.copyOfRange(messageDigest, 2, 34));
	}

	@Test
	public void signedBytesReadBackWithSignerNameSerialNumberAndTime() throws Exception {
		byte[] signed = sign(false);

		BaseSignedData read = new BaseSignedData(signed);
		List<Signer> signers = read.getAllSigners();
		assertEquals(1, signers.size());
		Signer signer = signers.get(0);
		assertEquals(COMMON_NAME, signer.getSignerCertificate().getSubject().getCommonNameAttribute());
		assertEquals(TCKN, signer.getSignerCertificate().getSubject().getSerialNumberAttribute());
		assertEquals(signingTime.getTimeInMillis(), signer.getSignerInfo().getSigningTime().getTimeInMillis());
		assertArrayEquals(CONTENT, read.getContent());
		assertSignatureVerifies(signer.getSignerInfo(), signer.getSignerCertificate().asX509Certificate());

		// an independent CMS reader accepts it too
		SignerInformation info = new CMSSignedData(signed).getSignerInfos().getSigners().iterator().next();
		assertTrue(info.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate)));
	}

	@Test
	public void signerWithoutSigningTimeAttributeHasNoSigningTime() throws Exception {
		Signer signer = new BaseSignedData(sign(false, new IAttribute[0])).getAllSigners().get(0);
		assertNull(signer.getSignerInfo().getSigningTime());
	}

	@Test
	public void detachContentLeavesOutTheContentAndKeepsTheSignatureValid() throws Exception {
		BaseSignedData attached = new BaseSignedData(sign(false));
		attached.detachContent();
		byte[] detached = attached.getEncoded();

		BaseSignedData read = new BaseSignedData(detached);
		assertNull(read.getContent());
		Signer signer = read.getAllSigners().get(0);
		assertEquals(COMMON_NAME, signer.getSignerCertificate().getSubject().getCommonNameAttribute());
		assertSignatureVerifies(signer.getSignerInfo(), certificate);

		CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(CONTENT), detached);
		assertTrue(cms.getSignerInfos().getSigners().iterator().next()
				.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate)));
	}

	@Test
	public void signerNamedByKeyIdentifierIsFoundInAnotherProducersSignature() throws Exception {
		JcaX509ExtensionUtils utils = new JcaX509ExtensionUtils();
		X500Name subject = new X500Name("CN=" + COMMON_NAME + ",SERIALNUMBER=" + TCKN + ",C=TR");
		X509Certificate skiCertificate = new JcaX509CertificateConverter().getCertificate(
				new JcaX509v3CertificateBuilder(subject, BigInteger.valueOf(77L), new Date(signingTime.getTimeInMillis() - 86400000L),
						new Date(System.currentTimeMillis() + 86400000L), subject, keyPair.getPublic())
						.addExtension(Extension.subjectKeyIdentifier, false, utils.createSubjectKeyIdentifier(keyPair.getPublic()))
						.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate()),
						utils.createSubjectKeyIdentifier(keyPair.getPublic()).getKeyIdentifier()));
		generator.addCertificate(new JcaX509CertificateHolder(certificate));
		generator.addCertificate(new JcaX509CertificateHolder(skiCertificate));
		byte[] signed = generator.generate(new CMSProcessableByteArray(CONTENT), true).toASN1Structure().getEncoded();

		Signer signer = new BaseSignedData(signed).getAllSigners().get(0);
		assertArrayEquals(skiCertificate.getEncoded(), signer.getSignerCertificate().getEncoded());
		assertSignatureVerifies(signer.getSignerInfo(), skiCertificate);
	}

	@Test
	public void corruptSignatureBlockRaisesTheError() throws Exception {
		byte[] signed = sign(false);
		byte[] truncated = Arrays.copyOf(signed, signed.length / 2);
		byte[] notCms = "PK\u0003\u0004 not a signature".getBytes(StandardCharsets.ISO_8859_1);
		for (byte[] corrupt : new byte[][]{truncated, notCms, new byte[0]}) {
			try {
				new BaseSignedData(corrupt).getAllSigners();
				fail("corrupt block of " + corrupt.length + " bytes was read");
			} catch (ESYARuntimeException expected) {
			}
		}
	}

	@Test
	public void signingNeedsContentAndRefusesCertificateValidationItCannotDo() throws Exception {
		List<IAttribute> attrs = new ArrayList<IAttribute>();
		BaseSigner signer = new SoftwareSigner(keyPair.getPrivate());
		ECertificate cert = new ECertificate(certificate.getEncoded());

		try {
			new BaseSignedData().addSigner(ESignatureType.TYPE_BES, cert, signer, attrs, new HashMap<String, Object>());
			fail("signed without content");
		} catch (CMSSignatureException expected) {
		}

		BaseSignedData bs = new BaseSignedData();
		bs.addContent(new SignableByteArray(CONTENT), false);
		try {
			// validation asked for by default, but the validation stack is not in this build
			bs.addSigner(ESignatureType.TYPE_BES, cert, signer, attrs, new HashMap<String, Object>());
			fail("signed without the certificate validation it asked for");
		} catch (CMSSignatureException expected) {
		}
		assertTrue(bs.getAllSigners().isEmpty());
	}
}
