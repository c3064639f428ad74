package tr.gov.norverix.uekae.esya.api.common.util;

/**
 * Byte array helpers.
 */
public class ByteUtil {

	/** @return whether every byte is zero (true for an empty array) */
	public static boolean isAllZero(byte[] aBytes) {
		for (byte b : aBytes) {
			if (b != 0)
				return false;
		}
		return true;
	}
}
