package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * A named algorithm with an object identifier.
 */
public interface Algorithm {

	/**
	 * @return the JCA standard name
	 */
	String getName();

	/**
	 * @return the object identifier arcs, or null when the algorithm has none
	 */
	int[] getOID();
}
