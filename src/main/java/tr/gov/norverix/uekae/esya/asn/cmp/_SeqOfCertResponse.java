/*
 * Wraps a SEQUENCE OF CertResponse as an array, with BER decode and encode plus a labelled print.
 * Decoding fills the array from a length-bounded read, and encoding emits the elements back to
 * front before adding the SEQUENCE header. The array must be set before encode or getLength runs.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class _SeqOfCertResponse extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Null after the no-arg constructor. The int constructor creates empty slots that each need a
	 * CertResponse before encoding.
	 */
	public CertResponse[] elements;

	static {
		Asn1Type.setKey(AsnKeys.key);
	}

	public _SeqOfCertResponse() {
		elements = null;
	}

	public _SeqOfCertResponse(int length) {
		elements = new CertResponse[length];
	}

	public _SeqOfCertResponse(CertResponse[] ev) {
		elements = ev;
	}

	/**
	 * With explicit true, the SEQUENCE tag is consumed and its length replaces len; otherwise len
	 * must already hold the content length.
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
		// The loop decodes one tagged CertResponse per pass until len bytes are used; zero content
		// leaves a zero-length array.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(aBuffer, len);
		while (context.expired() == false) {
			CertResponse element = new CertResponse();
			element.decode(aBuffer, true, 0);
			listElements.add(element);

			if (doRepeat == true) {
				break;
			}
		}
		;
		elements = new CertResponse[listElements.size()];
		elements = (CertResponse[]) listElements.toArray(elements);
	}

	public int encode(Asn1BerEncodeBuffer aBuffer, boolean explicit) {
		boolean doRepeat = PKIStatusInfo.breakLoops;
		int totalLength = 0;
		// Encoding from the last element lets each one sit in front of the previous, because the
		// header is only written once the total is known.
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

	/**
	 * Each element is printed at the same level with the index appended, e.g. label "r" gives
	 * "r[0]", "r[1]". A null array prints nothing.
	 */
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
