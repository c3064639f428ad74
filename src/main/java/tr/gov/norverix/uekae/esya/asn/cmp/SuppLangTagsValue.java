/*
 * Holds a SEQUENCE OF UTF8String as a plain array and converts it to and from BER. decode reads an
 * optional SEQUENCE header and then parses strings until the length-bounded context runs out.
 * encode writes the strings from last to first and then prefixes the header. print lists each
 * string under an indexed label.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;

import java.io.PrintStream;
import java.util.LinkedList;

public class SuppLangTagsValue extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Null after the no-arg constructor, where encode and getLength fail. The int constructor
	 * gives an array of nulls that must be filled before encoding.
	 */
	public Asn1UTF8String[] elements;

	static {
		Asn1Type.setKey(AsnKeys.key);
	}

	public SuppLangTagsValue() {
		elements = null;
	}

	public SuppLangTagsValue(int length) {
		elements = new Asn1UTF8String[length];
	}

	public SuppLangTagsValue(Asn1UTF8String[] ev) {
		elements = ev;
	}

	/**
	 * When explicit is true, the SEQUENCE tag is matched and the content length it returns
	 * replaces len. Otherwise the caller must pass the content length in len.
	 */
	public void decode(Asn1BerDecodeBuffer aBuffer, boolean explicit, int len) {
		boolean doRepeat = PKIStatusInfo.breakLoops;
		if (explicit == true) {
			try {
				len = matchTag(aBuffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		LinkedList listElements = new LinkedList();
		// The context ends the loop once len bytes are consumed, so empty content yields a
		// zero-length array rather than null.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(aBuffer, len);
		while (context.expired() == false) {
			Asn1UTF8String element = new Asn1UTF8String();
			// Each string reads its own tag and length, so the 0 passed as len is not used.
			element.decode(aBuffer, true, 0);
			listElements.add(element);

			if (doRepeat == true) {
				break;
			}
		}
		;
		elements = new Asn1UTF8String[listElements.size()];
		elements = (Asn1UTF8String[]) listElements.toArray(elements);
	}

	public int encode(Asn1BerEncodeBuffer aBuffer, boolean explicit) {
		boolean doRepeat = PKIStatusInfo.breakLoops;
		int totalLength = 0;
		// The SEQUENCE header is written after its contents, so the buffer grows toward the front;
		// starting from the last element keeps the array order in the output.
		for (int i = elements.length - 1; i >= 0; i--) {
			int l = elements[i].encode(aBuffer, true);
			totalLength = totalLength + l;
			if (doRepeat) {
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

	public void print(PrintStream aStream, String label, int level) {
		boolean doRepeat = PKIStatusInfo.breakLoops;
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				String newLabel = label + "[" + i + "]";
				elements[i].print(aStream, newLabel, level);
				if (doRepeat) {
					break;
				}
				;
			}
			;
		}

	}
}
