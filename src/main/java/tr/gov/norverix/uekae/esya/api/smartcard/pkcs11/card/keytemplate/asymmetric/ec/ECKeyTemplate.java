/*
 * Base of the elliptic-curve key templates. On top of the label the parent adds, it sets the key
 * type to EC. Subclasses can derive CKA_ID from the public point through initializeIDField.
 * Because add replaces an attribute of the same type, a second call overwrites the earlier ID.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.ec;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.AsymmKeyTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.CardTemplate;

/**
 * PKCS#11 attribute template of an elliptic-curve key.
 */
public abstract class ECKeyTemplate extends AsymmKeyTemplate<ECParameterSpec> {

	protected ECKeyTemplate(String label, ECParameterSpec spec) {
		super(label, spec);
		add(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_EC));
	}

	@Override
	public String getAlgorithm() {
		return "EC";
	}

	public abstract ECKeyTemplate getAsExtractableTemplate();

	/**
	 * Sets CKA_ID to the SHA-1 hash of the point (uncompressed, X then Y, each as long as the field).
	 */
	protected void initializeIDField(ECParameterSpec params, ECPoint point) {
		// Byte length of one coordinate, the field size in bits rounded up. A 256-bit field gives
		// 32, so the buffer is 1 + 64 = 65 bytes.
		int size = (params.getCurve().getField().getFieldSize() + 7) / 8;
		byte[] encoded = new byte[1 + 2 * size];
		encoded[0] = 0x04;
		byte[] x = CardTemplate.toByteArray(point.getAffineX());
		byte[] y = CardTemplate.toByteArray(point.getAffineY());
		// Right-aligns each coordinate in its slot, so a shorter coordinate is left-padded with
		// the zeros the new array already holds.
		System.arraycopy(x, 0, encoded, 1 + size - x.length, x.length);
		System.arraycopy(y, 0, encoded, 1 + 2 * size - y.length, y.length);
		try {
			add(new CK_ATTRIBUTE(CKA_ID, MessageDigest.getInstance("SHA-1").digest(encoded)));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must offer SHA-1, so its absence is turned into an unchecked
			// error.
			throw new IllegalStateException(e);
		}
	}
}
