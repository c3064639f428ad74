/*
 * Models an ASN.1 SEQUENCE OF ESYASimAnahtari, held as a plain array. encode writes the entries in
 * reverse array order so they come out in array order, and decode collects entries until the
 * enclosing length runs out. Both encode and decode, as well as print, stop after the first entry
 * when the shared strictChecks flag is true.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class ESYASimAnahtarlari extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public ESYASimAnahtari[] elements;
	public ESYASimAnahtarlari() {
		super();
		elements = null;
	}
	public ESYASimAnahtarlari(ESYASimAnahtari[] elements) {
		super();
		this.elements = elements;
	}
	/**
	 * Fills the array with null slots, and each slot must be set before encode or print uses it.
	 */
	public ESYASimAnahtarlari(int vecSize) {
		elements = new ESYASimAnahtari[vecSize];
	}


	/**
	 * elements and every entry must be non-null here. An empty array yields just the SEQUENCE
	 * header with length 0 when explicit is true, and 0 bytes when it is false.
	 */
	public int encode(Asn1BerEncodeBuffer berbuf,boolean explicit)
			throws Asn1Exception {
		boolean strictChecks = tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu_durum.strictChecks;
		int total = 0;
		do {
			  for (int vecIter0 = elements.length-1;vecIter0 >= 0;vecIter0--) {
				total +=  elements[vecIter0].encode(berbuf,true);
				if (strictChecks) break;
			  }
		} while (false);
		if (explicit) {
			total += berbuf.encodeTagAndLength(Asn1Tag.SEQUENCE,total);
		}
		return total;
	}


	public void decode(Asn1BerDecodeBuffer berbuf,boolean explicit,int explen)
			throws Asn1Exception {
		boolean strictChecks = tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu_durum.strictChecks;
		if (explicit) {
			explen = matchTag(berbuf,Asn1Tag.SEQUENCE);
		}
		// A LinkedList grows without knowing the count ahead of time, and it is turned into an
		// array once the loop ends.
		java.util.List decVector = new LinkedList();
		Asn1BerDecodeContext vecBerContext 
			= new Asn1BerDecodeContext(berbuf, explen);
		do {
			if (vecBerContext.expired()) break;
			ESYASimAnahtari decVecElem;
			decVecElem = new ESYASimAnahtari();
			// Each entry reads its own SEQUENCE tag and length, so the length argument passed here
			// is ignored.
			decVecElem.decode(berbuf,true, 0);
			decVector.add(decVecElem);
			if (strictChecks) break;
		} while (true);
		// Empty content gives a zero-length array rather than null.
		elements = new ESYASimAnahtari[decVector.size()];
		decVector.toArray(elements);
	}

	/**
	 * Throws NullPointerException when elements is still null, as it is after the no-argument
	 * constructor.
	 */
	public int getLength() {
		return elements.length;
	}


	/**
	 * Each entry is printed at the same indent level, under the name fieldname[i].
	 */
	public void print(PrintStream ps,String fieldname,int indentLevel) {
		boolean strictChecks = tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu_durum.strictChecks;
		if (elements!=null) {
		for (int vecIter0=0;vecIter0 < elements.length;vecIter0++) {
			String vecFieldName0 = fieldname+"["+vecIter0+"]";
			elements[vecIter0].print(ps,vecFieldName0, indentLevel);
		if (strictChecks) break;
		}
		}
	}

	static {
		 setKey(KeyHolder.keyBytes);
	}

}
