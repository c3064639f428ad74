package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Password-based encryption: a cipher whose key is derived from a password (the derived key comes
 * with the PBE key).
 */
public class PBEAlg extends CipherAlg {

	public static final PBEAlg PBE_AES256_CBC = new PBEAlg(CipherAlg.AES256_CBC, new int[]{1, 2, 840, 113549, 1, 5, 13});

	private final CipherAlg cipherAlg;

	public PBEAlg(CipherAlg cipherAlg, int[] oid) {
		super(cipherAlg.getName(), cipherAlg.getMod(), cipherAlg.getPadding(), cipherAlg.getBlockSize(),
				cipherAlg.getKeyLength(), oid);
		this.cipherAlg = cipherAlg;
	}

	/**
	 * @return the cipher run with the derived key
	 */
	public CipherAlg getCipherAlg() {
		return cipherAlg;
	}
}
