/*
 * Holds an array of object identifiers and maps it to and from a BER SEQUENCE OF. decode collects
 * identifiers into a list until the enclosing length is used up, then copies the list into a new
 * array. encode writes the array from last to first, so the output keeps array order. encode and
 * getLength need the array to be non-null, while print returns at once on null.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class AttrSpec extends Asn1Type {
	// This ASN.1 type is a sequence of object identifiers.

	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier elements[];

	/**
	 * elements stays null until decode runs or a caller assigns it.
	 */
	public AttrSpec() {
		elements = null;
	}

	public AttrSpec(int i) {
		// Every slot starts null and must be filled before encode.
		elements = new Asn1ObjectIdentifier[i];
	}

	public AttrSpec(Asn1ObjectIdentifier elements[]) {
		this.elements = elements;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLen) {
		boolean newvar = IssuerSerial.disableChecks;
		if (explicit)
			try {
				implicitLen = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception asn1exception) {
				throw asn1exception;
			}
		LinkedList linkedlist = new LinkedList();
		Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, implicitLen);
		// The loop ends when the SEQUENCE length is consumed, so an empty SEQUENCE gives a
		// zero-length array. When IssuerSerial.disableChecks is set, the loop runs at most once.
		do {
			if (asn1berdecodecontext.expired())
				break;
			Asn1ObjectIdentifier asn1objectidentifier = new Asn1ObjectIdentifier();
			// Each element reads its own tag and length, which is why explicit is true and the
			// implicit length is 0.
			asn1objectidentifier.decode(asn1BerDecodeBuffer, true, 0);
			linkedlist.add(asn1objectidentifier);
		} while (!newvar);
		elements = new Asn1ObjectIdentifier[linkedlist.size()];
		linkedlist.toArray(elements);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) {
		int implicitLen = 0;
		boolean newvar = IssuerSerial.disableChecks;
		// For three identifiers, index 2 is written first and index 0 last, so the output reads 0,
		// 1, 2. When the flag is set, only the last element is written.
		for (int i = elements.length - 1; i >= 0; i--) {
			implicitLen += elements[i].encode(asn1BerEncodeBuffer, true);
			if (newvar)
				break;
		}

		if (explicit)
			implicitLen += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, implicitLen);
		return implicitLen;
	}

	@Override
	public int getLength() {
		// Returns the number of identifiers, not the number of bytes.
		return elements.length;
	}

	@Override
	public void print(PrintStream printstream, String s, int i) {
		String s1 = null;
		boolean newvar = IssuerSerial.disableChecks;
		if (elements == null)
			return;
		for (int j = 0; j < elements.length; j++) {
			s1 = s + "[" + j + "]";
			elements[j].print(printstream, s1, i);
			if (newvar)
				break;
		}

	}

	static {
		Asn1Type.setKey(DecodeKeys.key);
	}

}
