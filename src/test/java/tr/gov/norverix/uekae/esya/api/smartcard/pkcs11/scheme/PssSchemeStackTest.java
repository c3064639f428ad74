/*
 * Checks RSAPSSSignature.verifySignature against RSASSA-PSS signatures the JDK makes. It also
 * checks which PKCS #11 mechanism Rsa_SS and RSAPSS_SS pick from a token's mechanism list, and
 * what input they hand to it. For the combined hash-and-sign mechanisms chosen here,
 * getSignatureInput returns the message unchanged.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;

/**
 * The software RSASSA-PSS check of the token schemes, against signatures the JDK makes.
 */
public class PssSchemeStackTest {

	@Test
	public void jdkPssSignatureVerifiesAndAnotherMessageDoesNot() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair keys = generator.generateKeyPair();
		byte[] message = "imzalanacak veri".getBytes(StandardCharsets.UTF_8);

		Signature pss = Signature.getInstance("RSASSA-PSS");
		// SHA-256 hash, MGF1 with SHA-256, a 32-byte salt and trailer field 1; verifySignature is
		// later given the same salt length of 32.
		pss.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
		pss.initSign(keys.getPrivate());
		pss.update(message);
		byte[] signature = pss.sign();

		MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
		byte[] hash = sha256.digest(message);
		// verifySignature takes the message hash, not the message, along with the digest object
		// and the salt length.
		assertTrue(new RSAPSSSignature().verifySignature(signature, keys.getPublic(), hash, sha256, 32));

		byte[] otherHash = sha256.digest("başka veri".getBytes(StandardCharsets.UTF_8));
		assertFalse(new RSAPSSSignature().verifySignature(signature, keys.getPublic(), otherHash, sha256, 32));
		// a salt length other than the signer's breaks the encoding check
		assertFalse(new RSAPSSSignature().verifySignature(signature, keys.getPublic(), hash, sha256, 20));
	}

	@Test
	public void md5WithRsaTakesTheCardsMd5WithRsaMechanismNotMd2WithRsa() throws Exception {
		// PKCS #11: 4 = CKM_MD2_RSA_PKCS, 5 = CKM_MD5_RSA_PKCS
		Rsa_SS scheme = new Rsa_SS(Algorithms.SIGNATURE_RSA_MD5, new long[] {4L, 5L});
		// Of the offered mechanisms {4, 5}, the MD5 one, 5, is chosen for SIGNATURE_RSA_MD5.
		assertEquals(5L, scheme.getMechanism().mechanism);
		byte[] message = "imzalanacak veri".getBytes(StandardCharsets.UTF_8);
		// the card hashes the message itself
		assertArrayEquals(message, scheme.getSignatureInput(message));
	}

	/** A PSS spec with its MGF left unnamed, which the scheme takes as MGF1. */
	private static PSSParameterSpec unnamedMgf(String digest, MGF1ParameterSpec mgf, int saltLength) {
		// The anonymous subclass overrides only getMGFAlgorithm, so the digest, MGF1 parameters,
		// salt length and trailer stay as given.
		return new PSSParameterSpec(digest, "MGF1", mgf, saltLength, 1) {
			@Override
			public String getMGFAlgorithm() {
				return null;
			}
		};
	}

	@Test
	public void aCombinedHashAndPssMechanismOfTheCardIsGivenTheMessageItself() throws Exception {
		byte[] message = "imzalanacak veri".getBytes(StandardCharsets.UTF_8);
		// PKCS #11: 0x43 = CKM_SHA256_RSA_PKCS_PSS, 0x250 = CKM_SHA256
		RSAPSS_SS scheme = new RSAPSS_SS(unnamedMgf("SHA-256", MGF1ParameterSpec.SHA256, 32), 2048, new long[] {0x43, 0x250});
		// Of {0x43, 0x250}, the combined mechanism 0x43 is chosen, and the raw message is passed
		// through as input.
		assertEquals(0x43, scheme.getMechanism().mechanism);
		assertArrayEquals(message, scheme.getSignatureInput(message));
		// PKCS #11: 0x47 = CKM_SHA224_RSA_PKCS_PSS, 0x255 = CKM_SHA224
		scheme = new RSAPSS_SS(unnamedMgf("SHA-224", MGF1ParameterSpec.SHA224, 28), 2048, new long[] {0x47, 0x255});
		// The SHA-224 case, with a 28-byte salt, picks the combined mechanism 0x47 in the same
		// way.
		assertEquals(0x47, scheme.getMechanism().mechanism);
	}

}
