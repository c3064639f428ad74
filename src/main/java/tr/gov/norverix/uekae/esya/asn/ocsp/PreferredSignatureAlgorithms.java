/*
 * Models an ASN.1 SEQUENCE OF PreferredSignatureAlgorithm backed by the public elements array.
 * decode collects items into a list until the bounded context is used up and then copies them into
 * a fresh array. encode writes elements from last to first and then adds the optional SEQUENCE
 * header. print shows each element under an indexed name. A nonzero _ocspValues.controlFlag stops
 * each of these loops after the first element.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class PreferredSignatureAlgorithms extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Null after the no-argument constructor; encode and getLength dereference it, while print
	 * checks for null first.
	 */
	public PreferredSignatureAlgorithm[] elements;

	public PreferredSignatureAlgorithms() {
		this.elements = null;
	}

	public PreferredSignatureAlgorithms(
			PreferredSignatureAlgorithm[] elements) {
		this.elements = elements;
	}

	public PreferredSignatureAlgorithms(int size) {
		// Slots start as null and must all be filled before encode, which calls encode on every
		// element.
		this.elements = new PreferredSignatureAlgorithm[size];
	}

	public void decode(Asn1BerDecodeBuffer buffer,
			boolean explicit, int implicitLength) {
		// The flag is read once, on entry, and then decides whether the loop stops after one
		// element.
		int stop = _ocspValues.controlFlag;
		int i;
		if (explicit) {
			try {
				i = matchTag(buffer,
						Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		else
			i = implicitLength;
		LinkedList list = new LinkedList();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(
				buffer, i);
		// Each element is decoded with its own explicit SEQUENCE tag; empty content yields a
		// zero-length array rather than null.
		while (!context.expired()) {
			PreferredSignatureAlgorithm algorithm = new PreferredSignatureAlgorithm();
			algorithm.decode(buffer,
					true, 0);
			list.add(algorithm);
			if (stop != 0)
				break;
		}
		this.elements = new PreferredSignatureAlgorithm[list.size()];
		list.toArray(this.elements);
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int stop = _ocspValues.controlFlag;
		int i = 0;
		// Runs in reverse, matching the last-to-first field order used by
		// PreferredSignatureAlgorithm.encode, so the elements keep their array order in the
		// output.
		for (int k = this.elements.length - 1; k >= 0; k--) {
            PreferredSignatureAlgorithm algorithm = this.elements[k];
			i += algorithm.encode(buffer, true);
			if (stop != 0)
				break;
		}
		if (explicit)
			i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
		return i;
	}

	public int getLength() {
		return this.elements.length;
	}

	public void print(PrintStream out, String name,
			int indentLevel) {
		int stop = _ocspValues.controlFlag;
		if (this.elements != null) {
			int i = 0;
			do {
				if (i < this.elements.length) {
					// For example, a name of "algs" with i = 1 prints the element as "algs[1]" at
					// the same indent level.
					String str = name + "[" + i + "]";

                    PreferredSignatureAlgorithm algorithm = this.elements[i];
					algorithm.print(out,
							str, indentLevel);
					i++;
				} else {
					break;
				}

			}

			while (stop == 0);
		}
		return;
	}

	static {
		// Registers the runtime key when the class loads.
		Asn1Type.setKey(AsnKeyHolder.key);
	}
}
