/*
 * Prepares ECDSA signing for a PKCS#11 token. getMechanism picks one of two mechanism codes from
 * the algorithm name and the mechanism list given to the constructor. getSignatureInput uses that
 * same choice to decide whether the card gets the raw data or a digest computed here. Failures,
 * including checked ones, leave both methods through sneakyThrow without being declared.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sun.security.pkcs11.wrapper.CK_MECHANISM;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

public class ECDSA_SS
		implements ISignatureScheme {
	String algorithm;
	boolean initialized;
	long[] mechanisms;
    private final static String[] messages = { decode(""), decode("") };

	/**
	 * The algorithm is later compared by exact string equality with the Algorithms constants, and
	 * the mechanism list is searched as given through SmartOp._in.
	 */
	public ECDSA_SS(String readBSN, long[] mechanisms) {
		this.algorithm = readBSN;
		this.mechanisms = mechanisms;
	}

	@Override
	public CK_MECHANISM getMechanism() {
		try {
			CK_MECHANISM mechanism = new CK_MECHANISM(0L);

			// Mechanism 4162 is tried first and only for the SHA-1 variant; if the list lacks it,
			// SHA-1 falls through to the 4161 check below.
			if ((this.algorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA1))
					&& (SmartOp._in(4162L, this.mechanisms))) {
				mechanism.mechanism = 4162L;
				return mechanism;
			}

			if (((this.algorithm.equals(Algorithms.SIGNATURE_ECDSA))
					|| (this.algorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA1))
					|| (this.algorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA224))
					|| (this.algorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA256))
					|| (this.algorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA384)) || (this.algorithm
					.equals(Algorithms.SIGNATURE_ECDSA_SHA512)))
					&& (SmartOp._in(4161L, this.mechanisms)))
			{
				mechanism.mechanism = 4161L;

				return mechanism;
			}
				// Reached when the name matches none of the listed variants or 4161 is absent,
				// e.g. a SHA-256 variant with a list holding only 4162.
				throw new SmartCardException(messages[1]);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public byte[] getSignatureInput(byte[] data) {
		try {
			// getMechanism is called again here, so an unsupported algorithm fails in this method
			// too; under 4162 the card receives the data unhashed.
			if (getMechanism().mechanism == 4162L) {
				return data;
			}
			if (this.algorithm.equals(Algorithms.SIGNATURE_ECDSA)) {
				return data;
			}
			// Every other supported variant is hashed here with the digest that Algorithms maps to
			// the signature name, so the card gets only that digest.
			String digestAlg;
			try
			{
				digestAlg = Algorithms.getDigestAlgOfSignatureAlg(this.algorithm);
			} catch (ESYAException e) {
				throw new SmartCardException(e);
			}
			try
			{
				MessageDigest messageDigest = MessageDigest.getInstance(digestAlg);

				return messageDigest.digest(data);
			} catch (NoSuchAlgorithmException e) {
				throw new SmartCardException(messages[0], e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void init(boolean initialized)
	{
		this.initialized = initialized;
	}

	// XORs every character with a repeating five-value mask.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			int mask;
			switch (pos % 5) {
				case 0: mask = 46; break;
				case 1: mask = 122; break;
				case 2: mask = 74; break;
				case 3: mask = 76; break;
				default: mask = 91; break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
