package tr.gov.norverix.uekae.esya.api.common.crypto;

import java.util.Map;

/**
 * A pseudo-random byte generator.
 */
public interface IRandom {

	void init(Map attributes);

	void nextBytes(byte[] out, int offset, int length) throws LimitReachedException;

	/**
	 * @return whether the generator draws its seed from a hardware (true) random source
	 */
	boolean isUseTRSU();
}
