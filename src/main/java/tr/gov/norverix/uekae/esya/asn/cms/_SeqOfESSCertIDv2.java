/*
 * Maps a BER SEQUENCE OF ESSCertIDv2 to the public elements array and back, the same way the
 * ESSCertID sequence does. decode collects tagged elements within the content length and, for an
 * explicit call with -9999 length, consumes the closing end-of-contents tag. encode returns the
 * bytes written for the contents plus the optional header. getLength and print work on the same
 * array.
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

public class _SeqOfESSCertIDv2 extends Asn1Type {

	private static final long serialVersionUID = 55L;

	static {
		Asn1Type.setKey(CmsKeys.keys);
	}

	public ESSCertIDv2[] elements;

	public _SeqOfESSCertIDv2() {
		elements = null;
	}

	public _SeqOfESSCertIDv2(int elemSize) {
		elements = new ESSCertIDv2[elemSize];
	}

	public _SeqOfESSCertIDv2(ESSCertIDv2[] elements) {
		this.elements = elements;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int lenDec) {
		int i = CMSVersion.singleIteration;
		if (explicit) {
			try {
				// An explicit call reads the header, and the length it returns takes the place of
				// lenDec for the rest of decode.
				lenDec = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}

		LinkedList<ESSCertIDv2> list = new LinkedList<ESSCertIDv2>();
		Asn1BerDecodeContext localAsn1BerDecodeContext = new Asn1BerDecodeContext(
				buffer, lenDec);
		while (!localAsn1BerDecodeContext.expired()) {
			ESSCertIDv2 el = new ESSCertIDv2();
			// Each element checks and reads its own SEQUENCE tag, since explicit is passed as
			// true.
			el.decode(buffer, true, 0);

			list.add(el);
			if (i != 0) {
				break;
			}
		}

		try {
			elements = new ESSCertIDv2[list.size()];
			list.toArray(elements);
		} catch (Asn1Exception ex) {
			throw ex;
		}

		// The end-of-contents tag is matched only when both conditions hold. An implicit call
		// leaves it for the caller.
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

		// Contents are written from the last index down, before the header, so their size j is
		// ready for the header's length field.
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
	 * Requires a set array; slots left null by the size constructor are still counted.
	 */
	public int getLength() {
		return elements.length;
	}

	public void print(PrintStream ps, String str, int level) {
		int i = CMSVersion.singleIteration;
		if (elements != null) {
			for (int j = 0; j < elements.length; j++) {
				// Each entry prints under prefix[j], e.g. "ids[1]" for the second one.
				String str2 = str + "[" + j + "]";
				elements[j].print(ps, str2, level);
				if (i != 0)
					break;
			}
		}
	}
}
