package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Wraps keys under a key-encryption key, or unwraps them.
 */
public interface Wrapper {

	void init(Key key);

	void init(Key key, AlgorithmParams params);

	/** @return whether this instance wraps (true) or unwraps */
	boolean isWrapper();

	byte[] wrap(Key keyToWrap);

	Key unwrap(byte[] dataToUnwrap) throws CryptoException;

	Key unwrap(byte[] dataToUnwrap, Object key) throws CryptoException;
}
