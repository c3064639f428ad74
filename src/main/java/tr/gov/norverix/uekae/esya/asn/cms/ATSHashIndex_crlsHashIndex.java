/*
 * Represents a SEQUENCE OF OCTET STRING holding CRL hash values in a plain array. Decoding gathers
 * tagged octet strings until the content length from the header or caller runs out. Encoding emits
 * them from last to first and then prefixes the SEQUENCE header. print labels each entry with its
 * index.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class ATSHashIndex_crlsHashIndex extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Null after the no-arg constructor; the int constructor leaves null slots that must be filled
	 * before encoding.
	 */
	public Asn1OctetString[] elements;

	static {
		Asn1Type.setKey(CmsKeyBytes.keyBytes);
	}

	public ATSHashIndex_crlsHashIndex() {
		elements = null;
	}

	public ATSHashIndex_crlsHashIndex(int length) {
		elements = new Asn1OctetString[length];
	}

	public ATSHashIndex_crlsHashIndex(Asn1OctetString[] ev) {
		elements = ev;
	}

	/**
	 * With explicit true, the SEQUENCE tag is consumed and its length is used in place of len.
	 */
	public void decode(Asn1BerDecodeBuffer aBuffer, boolean explicit, int len) {
		int doRepeat = CMSVersion.breakLoops;
		if (explicit == true) {
			try {
				len = matchTag(aBuffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		LinkedList listElements = new LinkedList();
		// The context ends the loop after len bytes; with no content, the result is an empty
		// array, not null.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(aBuffer, len);
		while (context.expired() == false) {
			Asn1OctetString element = new Asn1OctetString();
			element.decode(aBuffer, true, 0);
			listElements.add(element);

			if (doRepeat != 0) {
				break;
			}
		}
		;
		elements = new Asn1OctetString[listElements.size()];
		elements = (Asn1OctetString[]) listElements.toArray(elements);
	}

	public int encode(Asn1BerEncodeBuffer aBuffer, boolean explicit) {
		int doRepeat = CMSVersion.breakLoops;
		int totalLength = 0;
		// The SEQUENCE header is written after its contents, so the elements are encoded from the
		// end to keep their order in front of it.
		for (int i = elements.length - 1; i >= 0; i--) {
			int l = elements[i].encode(aBuffer, true);
			totalLength = totalLength + l;
			if (doRepeat != 0) {
				break;
			}
		}
		;
		if (explicit == true) {
			int l0 = aBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
			totalLength = totalLength + l0;
		}
		return totalLength;
	}

	public int getLength() {
		return elements.length;
	}

	/**
	 * Each entry is printed at the same level under the label plus its index, for example "x[0]".
	 * A null array prints nothing.
	 */
	public void print(PrintStream aStream, String label, int level) {
		int doRepeat = CMSVersion.breakLoops;
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				String newLabel = label + "[" + i + "]";
				elements[i].print(aStream, newLabel, level);
				if (doRepeat != 0) {
					break;
				}
				;
			}
			;
		}

	}
}
