/*
 * Builds an attached CMS SignedData once with BouncyCastle, signed with a self-signed EC P-256
 * certificate with serial 4711. The generated ContentInfo and SignedData classes decode it, its
 * fields are checked, and re-encoding must give the same DER. Further tests feed hand-built BER.
 * Indefinite-length sequences are each followed by an INTEGER, which shows that decoding stops at
 * their end-of-contents. A CertReqMsg with RA-verified proof of possession must round-trip.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.HexFormat;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.crmf.CertReqMsg;
import tr.gov.norverix.uekae.esya.asn.crmf.ProofOfPossession;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * Decodes an attached CMS SignedData made at test time with BouncyCastle through the generated
 * classes.
 */
public class GeneratedSignedDataAsnTest {

	private static final BigInteger SERIAL = BigInteger.valueOf(4711);
	private static final byte[] CONTENT = "<content>imza</content>".getBytes(StandardCharsets.UTF_8);
	private static byte[] cmsDer;

	@BeforeClass
	public static void makeSignedData() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
		kpg.initialize(new ECGenParameterSpec("secp256r1"));
		KeyPair kp = kpg.generateKeyPair();
		X500Name subject = new X500Name("C=TR,CN=Signer");
		ContentSigner signer = new JcaContentSignerBuilder("SHA256withECDSA").build(kp.getPrivate());
		// Subject and issuer are the same name, and the same signer signs the certificate and the
		// content.
		X509CertificateHolder cert = new JcaX509v3CertificateBuilder(subject, SERIAL, new Date(1700000000000L),
				new Date(1800000000000L), subject, kp.getPublic()).build(signer);

		CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
		// The digest calculator provider picks SHA-256 for SHA256withECDSA, giving the SHA-256 OID
		// the test expects in the signer info.
		gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
				.build(signer, cert));
		gen.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
		// Passing true encapsulates CONTENT, so eContent is present. Encoding as DER gives the
		// canonical bytes that the re-encode is compared with.
		cmsDer = gen.generate(new CMSProcessableByteArray(CONTENT), true).getEncoded("DER");
	}

	@Test
	public void decodesSignerAndReencodesTheSameBytes() {
		ContentInfo contentInfo = new ContentInfo();
		// content holds the raw SignedData encoding as an open type, decoded in a second step.
		contentInfo.decode(new Asn1DerDecodeBuffer(cmsDer), true, 0);
		assertArrayEquals(_cmsValues.id_signedData, contentInfo.contentType.value);

		SignedData signedData = new SignedData();
		signedData.decode(new Asn1DerDecodeBuffer(contentInfo.content.value), true, 0);

		// RFC 5652 gives version 1 for data content with an issuer-and-serial signer and only
		// X.509 certificates.
		assertEquals(1L, signedData.version.value);
		assertArrayEquals(CONTENT, signedData.encapContentInfo.eContent.value);
		SignerInfo signerInfo = signedData.signerInfos.elements[0];
		// The SHA-256 OID, chosen for the signer above.
		assertArrayEquals(new int[] { 2, 16, 840, 1, 101, 3, 4, 2, 1 }, signerInfo.digestAlgorithm.algorithm.value);
		IssuerAndSerialNumber sid = (IssuerAndSerialNumber) signerInfo.sid.getElement();
		assertEquals(SERIAL, sid.serialNumber.value);
		// name2String prints the RDNs in reverse of the encoded order, so C=TR,CN=Signer reads
		// back as CN=Signer,C=TR.
		assertEquals("CN=Signer,C=TR", UtilName.name2String(sid.issuer));
		Certificate cert = (Certificate) signedData.certificates.elements[0].getElement();
		assertEquals(SERIAL, cert.tbsCertificate.serialNumber.value);

		Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		contentInfo.encode(buffer, true);
		// Byte-for-byte equality holds only if every decoded element encodes back exactly as it
		// was read.
		assertArrayEquals(cmsDer, buffer.getMsgCopy());
	}

	/** Decodes hex into value, then the INTEGER 5 (02 01 05) that must follow it. */
	private static <T extends Asn1Type> T decodeBeforeTrailer(T value, String hex) {
		// The INTEGER 5 is appended after the tested value; reading it back as 5 proves the first
		// decode consumed exactly its own bytes, end-of-contents included.
		Asn1BerDecodeBuffer buffer = new Asn1BerDecodeBuffer(HexFormat.of().parseHex(hex + "020105"));
		value.decode(buffer, true, 0);
		Asn1Integer trailer = new Asn1Integer();
		trailer.decode(buffer, true, 0);
		assertEquals(5L, trailer.value);
		return value;
	}

	@Test
	public void indefiniteLengthSequencesConsumeTheirEndOfContents() {
		// 30 80 opens an indefinite SEQUENCE and 00 00 closes it; inside are an OID and a one-byte
		// OCTET STRING.
		EncryptionInfo encryptionInfo = decodeBeforeTrailer(new EncryptionInfo(), "3080" + "06032a0304" + "0401aa" + "0000");
		assertArrayEquals(new int[] { 1, 2, 3, 4 }, encryptionInfo.encryptionInfoType.value);

		OtherHashAlgAndValue hash = decodeBeforeTrailer(new OtherHashAlgAndValue(), "3080" + "300306012a" + "0401bb" + "0000");
		assertArrayEquals(new byte[] { (byte) 0xbb }, hash.hashValue.value);

		// Inside are an OID and a SEQUENCE holding INTEGER 7, the single element that is counted.
		OtherRevRefs revRefs = decodeBeforeTrailer(new OtherRevRefs(), "3080" + "06012a" + "3003020107" + "0000");
		assertEquals(1, revRefs.otherRevRefs.elements.length);

		// countryName [0] in indefinite form too, localityName [1] after it
		SignerLocation location = decodeBeforeTrailer(new SignerLocation(),
				"3080" + "a080" + "13025452" + "0000" + "a105" + "0c03416e6b" + "0000");
		// Both fields present proves the nested indefinite [0] closed at its own 00 00, leaving
		// [1] to be read.
		assertNotNull(location.countryName);
		assertNotNull(location.localityName);
	}

	@Test
	public void certReqMsgKeepsRaVerifiedProofOfPossession() {
		// certReq { certReqId 1, certTemplate {} }, pop raVerified [0] NULL (IMPLICIT: 80 00)
		byte[] der = HexFormat.of().parseHex("3009" + "3005020101" + "3000" + "8000");
		CertReqMsg msg = new CertReqMsg();
		msg.decode(new Asn1BerDecodeBuffer(der), true, 0);
		// After decoding, the choice must be RA-verified.
		assertEquals(ProofOfPossession._RAVERIFIED, msg.pop.getChoiceID());

		Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		msg.encode(buffer, true);
		// The re-encoding must give back the same 11 bytes, 2 + 5 + 2 + 2.
		assertArrayEquals(der, buffer.getMsgCopy());
	}
}
