package gnu.crypto.sig.ecdsa.ecmath.curve;

import java.util.Arrays;

/**
 * An object identifier as a hash key.
 */
class DecodeKeys {

	final int[] ids;

	DecodeKeys(int[] ids) {
		this.ids = ids;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DecodeKeys && Arrays.equals(ids, ((DecodeKeys) o).ids);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(ids);
	}
}
