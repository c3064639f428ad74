package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

/**
 * What one kind of token needs: the ATR hashes it is known by, its operations and the
 * attribute templates for creating keys on it.
 */
public abstract class CardTemplate {

	protected final CardType mCardType;
	protected IPKCS11Ops mIslem;

	protected CardTemplate(CardType aCardType) {
		mCardType = aCardType;
	}

	public CardType getCardType() {
		return mCardType;
	}

	public abstract String[] getATRHashes();

	public abstract IPKCS11Ops getPKCS11Ops();

	/**
	 * Private RSA key on the token. A non-repudiation key only signs; other keys also decrypt. An
	 * exportable key is extractable. Unwrap and sensitivity are left to the card's own template.
	 */
	public List<CK_ATTRIBUTE> getRSAPrivateKeyCreateTemplate(String privateKeyLabel, boolean exportable, boolean nonRepudiation) {
		List<CK_ATTRIBUTE> template = new ArrayList<CK_ATTRIBUTE>();
		template.add(new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY));
		template.add(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA));
		template.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
		template.add(new CK_ATTRIBUTE(CKA_PRIVATE, true));
		template.add(new CK_ATTRIBUTE(CKA_LABEL, privateKeyLabel));
		template.add(new CK_ATTRIBUTE(CKA_SIGN, true));
		template.add(new CK_ATTRIBUTE(CKA_DECRYPT, !nonRepudiation));
		template.add(new CK_ATTRIBUTE(CKA_EXTRACTABLE, exportable));
		return template;
	}

	/**
	 * Public RSA key on the token, for verifying or (when not for signature) for encrypting.
	 */
	public List<CK_ATTRIBUTE> getRSAPublicKeyCreateTemplate(String publicKeyLabel, int keySize, BigInteger exp, boolean exportable, boolean forSignature) {
		List<CK_ATTRIBUTE> template = new ArrayList<CK_ATTRIBUTE>();
		template.add(new CK_ATTRIBUTE(CKA_CLASS, CKO_PUBLIC_KEY));
		template.add(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA));
		template.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
		template.add(new CK_ATTRIBUTE(CKA_PRIVATE, false));
		template.add(new CK_ATTRIBUTE(CKA_LABEL, publicKeyLabel));
		template.add(new CK_ATTRIBUTE(CKA_MODULUS_BITS, keySize));
		template.add(new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, toByteArray(exp)));
		template.add(new CK_ATTRIBUTE(CKA_VERIFY, forSignature));
		template.add(new CK_ATTRIBUTE(CKA_ENCRYPT, !forSignature));
		return template;
	}

	/**
	 * @return the unsigned big-endian bytes of a number, without the sign byte BigInteger adds
	 */
	public static byte[] toByteArray(BigInteger aValue) {
		byte[] bytes = aValue.toByteArray();
		if (bytes.length > 1 && bytes[0] == 0) {
			byte[] trimmed = new byte[bytes.length - 1];
			System.arraycopy(bytes, 1, trimmed, 0, trimmed.length);
			return trimmed;
		}
		return bytes;
	}
}
