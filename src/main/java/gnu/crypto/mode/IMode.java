package gnu.crypto.mode;

import java.security.InvalidKeyException;
import java.util.Map;

/**
 * A block cipher in a mode of operation. It is set up by {@link #init(Map)} with the attributes
 * named here, then handles one block per {@link #update}; after {@link #reset()} it must be set
 * up again.
 */
public interface IMode {

	/** Attribute: the key bytes. */
	String KEY_MATERIAL = "gnu.crypto.mode.key.material";
	/** Attribute: the block size in bytes (Integer). */
	String CIPHER_BLOCK_SIZE = "gnu.crypto.mode.block.size";
	/** Attribute: ENCRYPTION or DECRYPTION (Integer). */
	String STATE = "gnu.crypto.mode.state";
	/** Attribute: the initialisation vector (byte[]). */
	String IV = "gnu.crypto.mode.iv";

	int ENCRYPTION = 1;
	int DECRYPTION = 2;

	/**
	 * @throws IllegalStateException when the mode is already set up
	 * @throws InvalidKeyException when the key does not suit the cipher
	 */
	void init(Map attributes) throws InvalidKeyException, IllegalStateException;

	void update(byte[] in, int inOffset, byte[] out, int outOffset);

	void reset();

	int currentBlockSize();
}
