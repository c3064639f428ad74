package gnu.crypto.pad;

/**
 * A block padding scheme.
 */
public interface IPad {

	void init(int blockSize);

	/**
	 * @return the padding bytes to append to the data of length bytes at offset
	 */
	byte[] pad(byte[] in, int offset, int length);

	/**
	 * @return how many bytes at the end of the padded data are padding
	 */
	int unpad(byte[] in, int offset, int length) throws WrongPaddingException;
}
