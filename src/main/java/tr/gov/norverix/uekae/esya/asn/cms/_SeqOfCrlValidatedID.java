/*
 * Maps a BER SEQUENCE OF CrlValidatedID to the public elements array and back. decode collects
 * tagged elements within the content length, encode returns the bytes written including the
 * optional header, getLength reports the element count, and print writes each element with an
 * indexed label. An empty sequence is allowed.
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

public class _SeqOfCrlValidatedID extends Asn1Type {

	private static final long serialVersionUID = 55L;

	static {
		Asn1Type.setKey(CmsKeyBytes.keyBytes);
	}

	public CrlValidatedID[] elements;

	public _SeqOfCrlValidatedID() {
		elements = null;
	}

	public _SeqOfCrlValidatedID(int elemSize) {
		elements = new CrlValidatedID[elemSize];
	}

	public _SeqOfCrlValidatedID(CrlValidatedID[] elements) {
		this.elements = elements;
	}

	/**
	 * lenDec is the content length when explicit is false. When explicit is true, it is replaced
	 * by the length from the SEQUENCE header.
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

		LinkedList<CrlValidatedID> list = new LinkedList<CrlValidatedID>();
		Asn1BerDecodeContext localAsn1BerDecodeContext = new Asn1BerDecodeContext(
				buffer, lenDec);
		while (!localAsn1BerDecodeContext.expired()) {
			CrlValidatedID el = new CrlValidatedID();
			// Every element is decoded with its own tag present, so it checks and consumes its own
			// header.
			el.decode(buffer, true, 0);

			list.add(el);
			if (i != 0) {
				break;
			}
		}

		elements = new CrlValidatedID[list.size()];
		list.toArray(elements);
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int i = CMSVersion.singleIteration;
		int j = 0;

		// Starts from the last element, and the header is added only after j holds the content
		// length.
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
	 * elements must be set first, by decode or a constructor.
	 */
	public int getLength() {
		return elements.length;
	}

	public void print(PrintStream ps, String str, int level) {
		int i = CMSVersion.singleIteration;
		if (elements != null) {
			for (int j = 0; j < elements.length; j++) {
				String str2 = str + "[" + j + "]";
				// Entries are labelled prefix[0], prefix[1] and so on, at the same level.
				elements[j].print(ps, str2, level);
				if (i != 0)
					break;
			}
		}
	}
}
