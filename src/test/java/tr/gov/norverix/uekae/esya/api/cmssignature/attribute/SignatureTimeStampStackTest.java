/*
 * Starts, once per class, a time-stamp server on a free loopback port: a BouncyCastle token
 * generator behind a JDK HttpServer. The server records the message imprint of each request it
 * reads. The tests give a SignatureTimeStampAttr a signer info and TSSettings pointing at that
 * server. They then check that the imprint sent is the SHA-256 of the signature value, that the
 * returned token carries it, and that the token time reads back exactly. A path with no handler
 * must end in CMSSignatureException.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampToken;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;

/**
 * The signature time-stamp asked from a time-stamp server on this machine (a BouncyCastle TSA
 * on a loopback port): the request the client encodes is read by the server, and the token is
 * over the signature value.
 */
public class SignatureTimeStampStackTest {

	private static HttpServer server;
	private static String url;
	/**
	 * Cut to whole seconds so the time read back from the token can equal it exactly; for example
	 * 12345678901 ms becomes 12345678000.
	 */
	private static final Date STAMP_TIME = new Date((System.currentTimeMillis() / 1000) * 1000);
	/**
	 * Written on the server's thread and read on the test thread, hence volatile.
	 */
	private static volatile byte[] lastImprint;

	@BeforeClass
	public static void startTsa() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		final KeyPair keys = generator.generateKeyPair();
		X500Name name = new X500Name("CN=Test TSA, C=TR");
		// The self-signed certificate is valid one day either side of the stamp time. Its critical
		// time-stamping key usage is what BouncyCastle's token generator accepts for a TSA
		// certificate.
		final X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(
				new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(STAMP_TIME.getTime() - 86400000L),
						new Date(STAMP_TIME.getTime() + 86400000L), name, keys.getPublic())
						.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping))
						.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
		final TimeStampTokenGenerator tokens = new TimeStampTokenGenerator(
				new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", keys.getPrivate(), certificate),
				new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1)),
				new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.3.4"));
		// Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/tsa", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				TimeStampRequest request = new TimeStampRequest(in.readAllBytes());
				lastImprint = request.getMessageImprintDigest();
				// ALLOWED accepts any of BouncyCastle's known imprint algorithms; each token gets
				// serial 10 and the fixed stamp time.
				byte[] response = new TimeStampResponseGenerator(tokens, TSPAlgorithms.ALLOWED)
						.generate(request, BigInteger.TEN, STAMP_TIME).getEncoded();
				exchange.sendResponseHeaders(200, response.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(response);
				}
			} catch (Exception e) {
				// Any parse or generation failure answers 500 with no body, which the client must
				// treat as an error.
				exchange.sendResponseHeaders(500, -1);
			}
		});
		server.start();
		// Built from the port actually bound, since it is not known before start.
		url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/tsa";
	}

	@AfterClass
	public static void stopTsa() {
		server.stop(0);
	}

	@Test
	public void signatureValueIsStampedAndTheTokenTimeReadBack() throws Exception {
		// 256 distinct bytes, 0 to 255, so a digest of the wrong input would show.
		byte[] signatureValue = new byte[256];
		for (int i = 0; i < signatureValue.length; i++)
			signatureValue[i] = (byte) i;
		// A bare SignerInfo is enough; only its signature value is read for the imprint.
		ESignerInfo signerInfo = new ESignerInfo(new tr.gov.norverix.uekae.esya.asn.cms.SignerInfo());
		signerInfo.setSignature(signatureValue);

		SignatureTimeStampAttr attr = new SignatureTimeStampAttr();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(SignatureTimeStampAttr.P_SIGNER_INFO, signerInfo);
		params.put(SignatureTimeStampAttr.P_TSS_INFO, new TSSettings(url, DigestAlg.SHA256));
		attr.setParameters(params);
		// The request to the server happens here; lastImprint is set once it returns.
		attr.setValue();

		byte[] expected = MessageDigest.getInstance("SHA-256").digest(signatureValue);
		assertArrayEquals(expected, lastImprint);
		// Value 0 of the attribute is the encoded token.
		ETimeStampToken token = new ETimeStampToken(attr.getAttribute().getValue(0));
		assertArrayEquals(expected, token.getTSTInfo().getObject().messageImprint.hashedMessage.value);
		Calendar time = SignatureTimeStampAttr.toTime(attr.getAttribute());
		assertEquals(STAMP_TIME.getTime(), time.getTimeInMillis());
	}

	@Test
	public void refusedOrUnreachableServerIsAnError() throws Exception {
		SignatureTimeStampAttr attr = new SignatureTimeStampAttr();
		Map<String, Object> params = new HashMap<String, Object>();
		ESignerInfo signerInfo = new ESignerInfo(new tr.gov.norverix.uekae.esya.asn.cms.SignerInfo());
		signerInfo.setSignature(new byte[] {1, 2, 3});
		params.put(SignatureTimeStampAttr.P_SIGNER_INFO, signerInfo);
		// No context is registered for this path, so the server answers 404.
		params.put(SignatureTimeStampAttr.P_TSS_INFO, new TSSettings(url.replace("/tsa", "/none"), DigestAlg.SHA256));
		attr.setParameters(params);
		try {
			attr.setValue();
			fail("a 404 gives no token");
		} catch (CMSSignatureException expected) {
		}
	}
}
