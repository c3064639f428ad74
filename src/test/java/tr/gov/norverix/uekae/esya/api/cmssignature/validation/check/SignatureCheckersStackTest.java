/*
 * Signs content with BaseSignedData and a software RSA key to get a BES signature with attached
 * content and a signing time. It then runs four checkers under one CheckAllChecker and reads each
 * checker's own result by class. Changing one content byte must fail the digest check while the
 * cryptographic check still passes. Time-stamp tokens are made directly with BouncyCastle and a
 * TSA certificate made here. TimeStampTimeChecker must then refuse a references time-stamp that is
 * older than the signer's signature time-stamp, and refuse a signer that has none.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.junit.BeforeClass;
import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

/**
 * A BES signature made by the signing core, checked by the validation checkers; and time-stamp
 * tokens (made here with BouncyCastle, no server) read by the time-stamp time checker.
 */
public class SignatureCheckersStackTest {

	/**
	 * Holds the word the tamper test searches for in the encoded signature.
	 */
	private static final byte[] CONTENT = "<evrak>doğrulanacak içerik</evrak>".getBytes(StandardCharsets.UTF_8);

	private static KeyPair keyPair;
	private static X509Certificate certificate;
	private static KeyPair tsaKeys;
	private static X509Certificate tsaCertificate;

	@BeforeClass
	public static void makeKeysAndCertificates() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		// Separate key pairs for signer and TSA, from one 2048-bit generator.
		keyPair = generator.generateKeyPair();
		tsaKeys = generator.generateKeyPair();
		// Validity runs one day either side of now, which covers the signing time signBes sets to
		// the current time.
		Date from = new Date(System.currentTimeMillis() - 86400000L);
		Date to = new Date(System.currentTimeMillis() + 86400000L);
		X500Name subject = new X500Name("CN=İmzacı, C=TR");
		certificate = new JcaX509CertificateConverter().getCertificate(
				new JcaX509v3CertificateBuilder(subject, BigInteger.valueOf(7), from, to, subject, keyPair.getPublic())
						.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
		X500Name tsa = new X500Name("CN=Test TSA, C=TR");
		// The TSA certificate carries the critical time-stamping key usage that BouncyCastle's
		// token generator accepts.
		tsaCertificate = new JcaX509CertificateConverter().getCertificate(
				new JcaX509v3CertificateBuilder(tsa, BigInteger.valueOf(8), from, to, tsa, tsaKeys.getPublic())
						.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping))
						.build(new JcaContentSignerBuilder("SHA256withRSA").build(tsaKeys.getPrivate())));
	}

	/**
	 * Each call makes a fresh signature with the current time as signing time.
	 */
	private static byte[] signBes() throws Exception {
		final PrivateKey key = keyPair.getPrivate();
		BaseSigner signer = new BaseSigner() {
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
		};
		BaseSignedData bs = new BaseSignedData();
		// false keeps the content attached, so its bytes appear in the encoding for the tamper
		// test to change.
		bs.addContent(new SignableByteArray(CONTENT), false);
		List<IAttribute> attrs = new ArrayList<IAttribute>();
		attrs.add(new SigningTimeAttr(Calendar.getInstance()));
		Map<String, Object> params = new HashMap<String, Object>();
		// Certificate validation before signing is switched off, so addSigner signs with the
		// self-signed certificate as it is.
		params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);
		bs.addSigner(ESignatureType.TYPE_BES, new ECertificate(certificate.getEncoded()), signer, attrs, params);
		return bs.getEncoded();
	}

	/** Runs the BES checkers as one CheckAllChecker that needs every one to pass. */
	private static boolean checkBes(byte[] signature, CheckerResult result) {
		BaseSignedData bs = new BaseSignedData(signature);
		// Order matters only for the order of the sub-results; statusOf finds each one by class.
		List<Checker> checkers = Arrays.<Checker>asList(new CryptoChecker(), new MessageDigestAttrChecker(),
				new ContentTypeAttrChecker(), new SigningCertificateAttrChecker());
		CheckAllChecker all = new CheckAllChecker(checkers, true);
		// The checkers read the signed data under parameter names that are hidden strings, blank in
		// this tree, so they read it under "".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("", bs.getSignedData());
		all.setParameters(params);
		// Checks the only signer; the sub-results of every checker are gathered in the result
		// passed in.
		return all.check(bs.getAllSigners().get(0), result);
	}

	/**
	 * Matches the exact class of the checker that wrote a sub-result. A missing one throws
	 * AssertionError naming the checker, so the test fails with that name.
	 */
	private static Types.CheckerResult_Status statusOf(CheckerResult all, Class<?> checker) {
		for (CheckerResult r : all.getCheckerResults())
			if (r.getCheckerClass() == checker)
				return r.getResultStatus();
		throw new AssertionError("no result of " + checker.getSimpleName());
	}

	@Test
	public void besSignatureOfTheSigningCorePassesEveryChecker() throws Exception {
		CheckerResult result = new CheckerResult();
		// The result's text is the failure message, so a failing check shows every sub-result.
		assertTrue(result.toString(), checkBes(signBes(), result));
		assertEquals(Types.CheckerResult_Status.SUCCESS, result.getResultStatus());
		// SigningCertificate finds no v1 attribute and hands over to the v2 checker
		assertEquals(Types.CheckerResult_Status.SUCCESS, statusOf(result, SigningCertificateV2AttrChecker.class));
	}

	@Test
	public void tamperedContentFailsOnlyTheMessageDigestCheck() throws Exception {
		byte[] signature = signBes();
		byte[] marker = "doğrulanacak".getBytes(StandardCharsets.UTF_8);
		// The UTF-8 form of the word, ğ as two bytes, is searched for, so the match is inside the
		// attached content.
		int at = indexOf(signature, marker);
		assertTrue(at > 0);
		// Turning 'd' into 'D' changes the content but not the signed attributes, so only the
		// message digest comparison can catch it.
		signature[at] = 'D';
		CheckerResult result = new CheckerResult();
		assertFalse(checkBes(signature, result));
		assertEquals(Types.CheckerResult_Status.UNSUCCESS, statusOf(result, MessageDigestAttrChecker.class));
		// the signature over the signed attributes still holds
		assertEquals(Types.CheckerResult_Status.SUCCESS, statusOf(result, CryptoChecker.class));
		assertEquals(Types.CheckerResult_Status.UNSUCCESS, result.getResultStatus());
	}

	@Test
	public void referencesTimeStampMustNotPrecedeTheSignatureTimeStamp() throws Exception {
		BaseSignedData bs = new BaseSignedData(signBes());
		Signer signer = bs.getAllSigners().get(0);
		// The signature time-stamp is made at now; the references tokens below are made a minute
		// before and a minute after it.
		long now = System.currentTimeMillis();
		signer.getSignerInfo().addUnsignedAttribute(
				new EAttribute(AttributeOIDs.id_aa_signatureTimeStampToken, timeStampToken(new Date(now))));

		// The checker takes the token's inner SignedData, so the ContentInfo wrapper is removed
		// first.
		ESignedData earlier = new ESignedData(contentOf(timeStampToken(new Date(now - 60000L))));
		CheckerResult before = new CheckerResult();
		assertFalse(new TimeStampTimeChecker(Types.TS_Type.ES_REFS, earlier).check(signer, before));
		assertEquals(Types.CheckerResult_Status.UNSUCCESS, before.getResultStatus());

		ESignedData later = new ESignedData(contentOf(timeStampToken(new Date(now + 60000L))));
		CheckerResult after = new CheckerResult();
		assertTrue(after.toString(), new TimeStampTimeChecker(Types.TS_Type.ES_REFS, later).check(signer, after));

		// with no signature time-stamp on the signer there is nothing to compare with
		Signer bare = new BaseSignedData(signBes()).getAllSigners().get(0);
		// A fresh signer has no signature time-stamp attribute, so even a later token must be
		// refused.
		assertFalse(new TimeStampTimeChecker(Types.TS_Type.ESC, later).check(bare, new CheckerResult()));
	}

	/** A time-stamp token (ContentInfo) over some imprint, stamped at the given time. */
	private static byte[] timeStampToken(Date time) throws Exception {
		// SHA-1 is the digest the generator uses for the certificate reference inside the token;
		// the imprint is taken separately with SHA-256.
		TimeStampTokenGenerator generator = new TimeStampTokenGenerator(
				new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", tsaKeys.getPrivate(), tsaCertificate),
				new JcaDigestCalculatorProviderBuilder().build().get(
						new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.asn1.oiw.OIWObjectIdentifiers.idSHA1)),
				new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.3.4"));
		byte[] imprint = MessageDigest.getInstance("SHA-256").digest(CONTENT);
		// The serial is the time in milliseconds, so tokens made at different times get different
		// serials.
		return generator.generate(new TimeStampRequestGenerator().generate(TSPAlgorithms.SHA256, imprint),
				BigInteger.valueOf(time.getTime()), time).getEncoded();
	}

	private static byte[] contentOf(byte[] contentInfo) {
		// Unwraps the ContentInfo and returns its content bytes, here the token's SignedData.
		return new tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo(contentInfo).getContent();
	}

	private static int indexOf(byte[] data, byte[] part) {
		// Tries every start where the part still fits, and returns the first match or -1.
		for (int i = 0; i + part.length <= data.length; i++)
			if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part))
				return i;
		return -1;
	}

}
