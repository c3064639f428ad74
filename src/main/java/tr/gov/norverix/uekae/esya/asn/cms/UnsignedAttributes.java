/*
 * Converts a BER SET of Attribute values to and from the ASN.1 runtime's buffers, keeping the
 * decoded values in the public elements array. decode fills elements from a decode buffer, encode
 * writes the array back and returns the byte count, and print dumps each entry. Both directions
 * refuse an empty set and use the messages built in the first static block. The second static
 * block registers a key with Asn1Type once, when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class UnsignedAttributes extends Asn1Type {

	private static final long serialVersionUID = 55;

	/**
	 * Messages for the size-constraint exceptions: encode uses index 0 and decode uses index 1.
	 */
	private final static String[] errorMessages;
	static {
		String[] array = new String[2];
		int k = -1;
		int i = 0;
		// The body runs exactly twice. k starts at -1, so the first pass fills slot 0 and
		// continues; the second pass sees k == 0, fills slot 1 and breaks.
		while (true) {
			char[] charr = "M8<7xF *tqM:>.u"
					.toCharArray();
			for (int j = 0; charr.length > j; j++) {
				switch (j % 5) {
				case 0:
					charr[j] ^= (char) 40;
					continue;
				case 1:
					charr[j] ^= (char) 84;
					continue;
				case 2:
					charr[j] ^= (char) 89;
					continue;
				case 3:
					charr[j] ^= (char) 90;
					continue;
				}
				charr[j] ^= (char) 29;
			}
			String string = new String(charr);
			if (k != 0) {
				array[i++] = string.intern();
				k = 0;
				continue;
			}
			array[i++] = string.intern();
			break;
		}
		errorMessages = array;
	}

	static {
		Asn1Type.setKey(CmsKeys.keys);
	}

	/**
	 * Set by a constructor or by decode; encode needs it non-null with at least one entry.
	 */
	public Attribute[] elements;

	public UnsignedAttributes() {
		elements = null;
	}

	public UnsignedAttributes(int elemSize) {
		elements = new Attribute[elemSize];
	}

	public UnsignedAttributes(Attribute[] elements) {
		this.elements = elements;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int lenDec) {
		int i = CMSVersion.singleIteration;
		if (explicit) {
			try {
				// With an explicit tag, the content length is read from the SET header and the
				// caller's lenDec is ignored.
				lenDec = Asn1Type.matchTag(buffer, Asn1Tag.SET);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}

		LinkedList<Attribute> list = new LinkedList<Attribute>();
		Asn1BerDecodeContext localAsn1BerDecodeContext = new Asn1BerDecodeContext(
				buffer, lenDec);
		while (!localAsn1BerDecodeContext.expired()) {
			Attribute el = new Attribute();
			el.decode(buffer, true, 0);
			list.add(el);
			if (i != 0) {
				break;
			}
		}

		try {
			elements = new Attribute[list.size()];
			list.toArray(elements);
			// A set with zero attributes breaks the size constraint, so decode throws, though
			// elements already holds the empty array by then.
			if (elements.length < 1) {
				throw new Asn1ConsVioException(errorMessages[1],
						elements.length);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		// A length of -9999 means the contents end with an end-of-contents tag, which is consumed
		// here so the buffer moves past the whole SET.
		if ((explicit) && (lenDec == -9999))
			try {
				Asn1Type.matchTag(buffer, Asn1Tag.EOC);
			} catch (Asn1Exception ex) {
				throw ex;
			}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int i = CMSVersion.singleIteration;
		int j = 0;
		try {
			if (elements.length < 1) {
				throw new Asn1ConsVioException(errorMessages[0],
						elements.length);
			}

		} catch (Asn1Exception ex) {
			throw ex;
		}

		// Elements go in from last to first, and the SET header is added only once the content
		// length j is known. j then counts header plus contents.
		for (int k = elements.length - 1; k >= 0; k--) {
			j += elements[k].encode(buffer, true);
			if (i != 0) {
				break;
			}
		}

		if (explicit) {
			j += buffer.encodeTagAndLength(Asn1Tag.SET, j);
		}

		return j;
	}

	public void print(PrintStream ps, String str, int level) {
		int i = CMSVersion.singleIteration;
		if (elements != null) {
			for (int j = 0; j < elements.length; j++) {
				String str2 = str + "[" + j + "]";
				elements[j].print(ps, str2, level);
				if (i != 0)
					break;
			}
		}
	}
}
