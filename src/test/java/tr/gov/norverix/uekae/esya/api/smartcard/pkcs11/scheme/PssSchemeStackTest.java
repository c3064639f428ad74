package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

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
		pss.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
		pss.initSign(keys.getPrivate());
		pss.update(message);
		byte[] signature = pss.sign();

		MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
		byte[] hash = sha256.digest(message);
		assertTrue(new RSAPSSSignature().verifySignature(signature, keys.getPublic(), hash, sha256, 32));

		byte[] otherHash = sha256.digest("başka veri".getBytes(StandardCharsets.UTF_8));
		assertFalse(new RSAPSSSignature().verifySignature(signature, keys.getPublic(), otherHash, sha256, 32));
		// a salt length other than the signer's breaks the encoding check
		assertFalse(new RSAPSSSignature().verifySignature(signature, keys.getPublic(), hash, sha256, 20));
	}
}
