/*
 * Describes cipher algorithms by JCA transformation, mode, padding, block size and key length in
 * bytes, and OID; the constants cover AES, triple DES, RC2 and RSA.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Cipher algorithms; the name is the JCA transformation ("AES/CBC/PKCS5Padding").
 */
public class CipherAlg implements Algorithm {

	/**
	 * The three AES constants share one transformation and differ only in key length (16, 24, 32)
	 * and OID. PKCS7 is recorded although the JCA name says PKCS5Padding.
	 */
	public static final CipherAlg AES128_CBC = new CipherAlg("AES/CBC/PKCS5Padding", Mod.CBC, Padding.PKCS7, 16, 16,
			new int[]{2, 16, 840, 1, 101, 3, 4, 1, 2});
	public static final CipherAlg AES192_CBC = new CipherAlg("AES/CBC/PKCS5Padding", Mod.CBC, Padding.PKCS7, 16, 24,
			new int[]{2, 16, 840, 1, 101, 3, 4, 1, 22});
	public static final CipherAlg AES256_CBC = new CipherAlg("AES/CBC/PKCS5Padding", Mod.CBC, Padding.PKCS7, 16, 32,
			new int[]{2, 16, 840, 1, 101, 3, 4, 1, 42});
	public static final CipherAlg DES_EDE3_CBC = new CipherAlg("DESede/CBC/PKCS5Padding", Mod.CBC, Padding.PKCS7, 8, 24,
			new int[]{1, 2, 840, 113549, 3, 7});
	public static final CipherAlg RC2_CBC = new CipherAlg("RC2/CBC/PKCS5Padding", Mod.CBC, Padding.PKCS7, 8, 16,
			new int[]{1, 2, 840, 113549, 3, 2});
	/**
	 * The RSA constants have block size and key length 0, which Crypto's ciphers take as the sign
	 * to use the key unchanged. RSA_PKCS1 carries the same OID as AsymmetricAlg.RSA.
	 */
	public static final CipherAlg RSA_PKCS1 = new CipherAlg("RSA/ECB/PKCS1Padding", Mod.NONE, Padding.PKCS1, 0, 0,
			new int[]{1, 2, 840, 113549, 1, 1, 1});
	public static final CipherAlg RSA_OAEP = new CipherAlg("RSA/ECB/OAEPWithSHA-1AndMGF1Padding", Mod.NONE, Padding.OAEP, 0, 0,
			new int[]{1, 2, 840, 113549, 1, 1, 7});

	private final String name;
	private final Mod mod;
	private final Padding padding;
	private final int blockSize;
	private final int keyLength;
	private final int[] oid;

	/**
	 * Protected so that subclasses such as PBEAlg can add algorithms.
	 */
	protected CipherAlg(String name, Mod mod, Padding padding, int blockSize, int keyLength, int[] oid) {
		this.name = name;
		this.mod = mod;
		this.padding = padding;
		this.blockSize = blockSize;
		this.keyLength = keyLength;
		this.oid = oid;
	}

	public String getName() {
		return name;
	}

	public int[] getOID() {
		// The stored array is returned as it is, not copied.
		return oid;
	}

	public Mod getMod() {
		return mod;
	}

	public Padding getPadding() {
		return padding;
	}

	/**
	 * @return the block size in bytes (0 for a public key cipher)
	 */
	public int getBlockSize() {
		return blockSize;
	}

	/**
	 * @return the key length in bytes (0 for a public key cipher)
	 */
	public int getKeyLength() {
		return keyLength;
	}
}
