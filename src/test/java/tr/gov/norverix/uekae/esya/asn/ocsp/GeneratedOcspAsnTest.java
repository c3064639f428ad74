/*
 * Builds a one-entry OCSP request and a three-entry signed basic OCSP response with BouncyCastle
 * once per class, then decodes each with the generated classes and checks chosen fields. Both
 * messages come from one self-signed EC certificate and one CertificateID, so every entry points
 * at the same certificate. Each test ends by re-encoding the decoded object through der and
 * comparing it byte for byte with the input, so a field lost, reordered or re-tagged in decoding
 * shows up as a mismatch.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPReqBuilder;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.UnknownStatus;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * Decodes an OCSP request and a basic OCSP response made at test time with BouncyCastle.
 */
public class GeneratedOcspAsnTest {

	/**
	 * Filled once by makeMessages before any test runs, and only read afterwards.
	 */
	private static byte[] requestDer;
	private static byte[] basicResponseDer;

	@BeforeClass
	public static void makeMessages() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
		kpg.initialize(new ECGenParameterSpec("secp256r1"));
		KeyPair kp = kpg.generateKeyPair();
		X500Name ca = new X500Name("C=TR,CN=Test CA");
		ContentSigner signer = new JcaContentSignerBuilder("SHA256withECDSA").build(kp.getPrivate());
		X509CertificateHolder cert = new JcaX509v3CertificateBuilder(ca, BigInteger.ONE, new Date(1700000000000L),
				new Date(1800000000000L), ca, kp.getPublic()).build(signer);
		DigestCalculatorProvider digests = new JcaDigestCalculatorProviderBuilder().build();
		// The serial 7 given here, not the certificate's own serial 1, is what the request test
		// expects to read back from reqCert.
		CertificateID id = new CertificateID(digests.get(CertificateID.HASH_SHA1), cert, BigInteger.valueOf(7));

		OCSPReqBuilder request = new OCSPReqBuilder();
		request.addRequest(id);
		// A directoryName requestor makes the request carry the optional requestorName, which the
		// request test checks as the _DIRECTORYNAME alternative.
		request.setRequestorName(new org.bouncycastle.asn1.x509.GeneralName(ca));
		requestDer = request.build().getEncoded();

		BasicOCSPRespBuilder response = new BasicOCSPRespBuilder(new RespID(ca));
		// Three entries for the same id, in the order good, revoked, unknown; the response test
		// reads them by index, so this order must match its assertions.
		response.addResponse(id, CertificateStatus.GOOD);
		response.addResponse(id, new RevokedStatus(new Date(1750000000000L), CRLReason._KEYCOMPROMISE));
		response.addResponse(id, new UnknownStatus());
		// Signed with the certificate's own key and carrying just that certificate, which the
		// response test checks as a certs list of length 1.
		basicResponseDer = response.build(signer, new X509CertificateHolder[] { cert }, new Date(1760000000000L)).getEncoded();
	}

	/**
	 * Encodes the value as DER with its own tag and returns a copy of the bytes written, for the
	 * round-trip comparisons.
	 */
	private static byte[] der(Asn1Type value) {
		Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		value.encode(buffer, true);
		return buffer.getMsgCopy();
	}

	@Test
	public void requestKeepsDefaultVersionOutAndRequestorName() {
		OCSPRequest request = new OCSPRequest();
		request.decode(new Asn1DerDecodeBuffer(requestDer), true, 0);

		// Under DER, BouncyCastle leaves out a version equal to its DEFAULT, so the decoder must
		// supply 0 and the encoder must omit it again for the byte comparison below to hold.
		assertEquals(0L, request.tbsRequest.version.value);
		assertEquals(GeneralName._DIRECTORYNAME, request.tbsRequest.requestorName.getChoiceID());
		assertEquals(BigInteger.valueOf(7), request.tbsRequest.requestList.elements[0].reqCert.serialNumber.value);
		assertArrayEquals(requestDer, der(request));
	}

	@Test
	public void responseCertStatusesKeepTheirAlternatives() {
		BasicOCSPResponse basic = new BasicOCSPResponse();
		basic.decode(new Asn1DerDecodeBuffer(basicResponseDer), true, 0);

		SingleResponse[] responses = basic.tbsResponseData.responses.elements;
		assertEquals(CertStatus._GOOD, responses[0].certStatus.getChoiceID());
		assertEquals(CertStatus._REVOKED, responses[1].certStatus.getChoiceID());
		// getElement gives the value of the chosen alternative, a RevokedInfo for the revoked
		// choice.
		RevokedInfo revoked = (RevokedInfo) responses[1].certStatus.getElement();
		assertEquals(CRLReason._KEYCOMPROMISE, revoked.revocationReason.getValue());
		assertEquals(CertStatus._UNKNOWN, responses[2].certStatus.getChoiceID());
		assertEquals(1, basic.certs.elements.length);
		assertArrayEquals(basicResponseDer, der(basic));
	}
}
