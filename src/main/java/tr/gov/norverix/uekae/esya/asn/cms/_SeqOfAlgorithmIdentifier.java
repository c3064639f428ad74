/*
 * Maps a BER SEQUENCE OF AlgorithmIdentifier to the public elements array and back. decode reads
 * elements until the content length is used up, encode writes them and returns the bytes written,
 * getLength gives the element count, and print dumps each entry under an indexed label. No size
 * check is made, so an empty sequence decodes to a zero-length array and encodes to just a header.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class _SeqOfAlgorithmIdentifier extends Asn1Type {

	private static final long serialVersionUID = 55L;

	static {
		Asn1Type.setKey(CmsKeyBytes.keyBytes);
	}

	public AlgorithmIdentifier[] elements;

	public _SeqOfAlgorithmIdentifier() {
		elements = null;
	}

	public _SeqOfAlgorithmIdentifier(int elemSize) {
		elements = new AlgorithmIdentifier[elemSize];
	}

	public _SeqOfAlgorithmIdentifier(AlgorithmIdentifier[] elements) {
		this.elements = elements;
	}

	/**
	 * Each element reads its own tag (explicit true) inside a context bounded by lenDec. Without
	 * an outer tag, the caller must pass the content length.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int lenDec) {
		int i = CMSVersion.singleIteration;
		if (explicit) {
			try {
				lenDec = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}

		LinkedList<AlgorithmIdentifier> list = new LinkedList<AlgorithmIdentifier>();
		Asn1BerDecodeContext localAsn1BerDecodeContext = new Asn1BerDecodeContext(
				buffer, lenDec);
		while (!localAsn1BerDecodeContext.expired()) {
			AlgorithmIdentifier el = new AlgorithmIdentifier();
			el.decode(buffer, true, 0);

			list.add(el);
			if (i != 0) {
				break;
			}
		}

		elements = new AlgorithmIdentifier[list.size()];
		list.toArray(elements);
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int i = CMSVersion.singleIteration;
		int j = 0;

		// Encoding runs from the last index down. When CMSVersion.singleIteration is nonzero, only
		// the element at length-1 is written.
		for (int k = elements.length - 1; k >= 0; k--) {
			j += elements[k].encode(buffer, true);
			if (i != 0) {
				break;
			}
		}

		if (explicit) {
			j += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, j);
		}

		return j;
	}

	/**
	 * Needs elements to be set, either by decode or by a constructor.
	 */
	public int getLength() {
		return elements.length;
	}

	public void print(PrintStream ps, String str, int level) {
		int i = CMSVersion.singleIteration;
		if (elements != null) {
			for (int j = 0; j < elements.length; j++) {
				// The label is the prefix plus the index, so prefix "algs" gives "algs[0]", then
				// "algs[1]".
				String str2 = str + "[" + j + "]";
				elements[j].print(ps, str2, level);
				if (i != 0)
					break;
			}
		}
	}
}
