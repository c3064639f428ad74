/*
 * Holds two values fixed at construction; first() and second() return them unchanged, nulls
 * included.
 */
package tr.gov.norverix.uekae.esya.api.common.util.bag;

/**
 * Two values held together.
 */
public class Pair<F, S> {

	private final F first;
	private final S second;

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	public F first() {
		return first;
	}

	public S second() {
		return second;
	}
}
