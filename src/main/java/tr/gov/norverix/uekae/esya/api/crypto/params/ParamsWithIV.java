/*
 * Holds an IV; Crypto's ciphers turn it into an IvParameterSpec before initialising the JCA
 * cipher.
 */
package tr.gov.norverix.uekae.esya.api.crypto.params;

/**
 * Parameters holding an initialisation vector.
 */
public class ParamsWithIV implements AlgorithmParams {

	private final byte[] iv;

	public ParamsWithIV(byte[] iv) {
		this.iv = iv;
	}

	public byte[] getIV() {
		return iv;
	}
}
