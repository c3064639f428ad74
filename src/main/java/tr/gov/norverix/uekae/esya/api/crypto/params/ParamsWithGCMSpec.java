package tr.gov.norverix.uekae.esya.api.crypto.params;

/**
 * Parameters of a GCM cipher: the IV, and the authentication tag (set by encryption, or given to
 * decryption to be checked).
 */
public class ParamsWithGCMSpec implements AlgorithmParams {

	private final byte[] iv;
	private byte[] tag;

	public ParamsWithGCMSpec(byte[] iv) {
		this.iv = iv;
	}

	public byte[] getIV() {
		return iv;
	}

	public byte[] getTag() {
		return tag;
	}

	public void setTag(byte[] tag) {
		this.tag = tag;
	}
}
