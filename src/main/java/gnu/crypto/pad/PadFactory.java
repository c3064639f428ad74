package gnu.crypto.pad;

/**
 * Makes padding schemes by name. The one scheme is PKCS #7 (RFC 5652, 6.3): n bytes of value n
 * bring the data to a whole number of blocks, a whole block of padding when it already is.
 */
public class PadFactory {

	private PadFactory() {
	}

	public static IPad getInstance(String name) {
		return new IPad() {
			private int mBlockSize;

			public void init(int blockSize) {
				mBlockSize = blockSize;
			}

			public byte[] pad(byte[] in, int offset, int length) {
				int n = mBlockSize - length % mBlockSize;
				byte[] padding = new byte[n];
				java.util.Arrays.fill(padding, (byte) n);
				return padding;
			}

			public int unpad(byte[] in, int offset, int length) throws WrongPaddingException {
				if (length == 0)
					throw new WrongPaddingException("No data");
				int n = in[offset + length - 1] & 0xFF;
				if (n == 0 || n > mBlockSize || n > length)
					throw new WrongPaddingException("Bad padding length " + n);
				for (int i = offset + length - n; i < offset + length; i++) {
					if ((in[i] & 0xFF) != n)
						throw new WrongPaddingException("Bad padding byte");
				}
				return n;
			}
		};
	}
}
