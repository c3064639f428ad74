/*
 * Maps a BER SEQUENCE OF CertificateList to the public elements array and back. The
 * list-then-array decode path, the reverse-order encode and the indexed print follow the same
 * pattern as the other sequence types here. No minimum count is enforced. encode expects every
 * slot to be filled, since it calls encode on each element.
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

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

public class _SeqOfCertificateList extends Asn1Type {

	private static final long serialVersionUID = 55L;

	static {
		Asn1Type.setKey(CmsKeyBytes.keyBytes);
	}

	public CertificateList[] elements;

	public _SeqOfCertificateList() {
		elements = null;
	}

	/**
	 * Makes an array of nulls that the caller must fill before encode or print.
	 */
	public _SeqOfCertificateList(int elemSize) {
		elements = new CertificateList[elemSize];
	}

	public _SeqOfCertificateList(CertificateList[] elements) {
		this.elements = elements;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int lenDec) {
		int i = CMSVersion.singleIteration;
		if (explicit) {
			try {
				// Only an explicit decode checks for the SEQUENCE tag; otherwise the caller has
				// already read the header and supplies its length.
				lenDec = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}

		LinkedList<CertificateList> list = new LinkedList<CertificateList>();
		Asn1BerDecodeContext localAsn1BerDecodeContext = new Asn1BerDecodeContext(
				buffer, lenDec);
		while (!localAsn1BerDecodeContext.expired()) {
			CertificateList el = new CertificateList();
			el.decode(buffer, true, 0);

			list.add(el);
			if (i != 0) {
				break;
			}
		}

		// The array is sized from the list, so it matches exactly the number of elements decoded.
		elements = new CertificateList[list.size()];
		list.toArray(elements);
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int i = CMSVersion.singleIteration;
		int j = 0;

		// Walks from the last index to the first and adds up each element's tagged encoding in j.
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

	public int getLength() {
		return elements.length;
	}

	public void print(PrintStream ps, String str, int level) {
		int i = CMSVersion.singleIteration;
		// A null array prints nothing, while getLength on the same null array would fail.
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
