/*
 * Holds a list of ASN.1 object identifiers and converts it to and from its BER form as a SEQUENCE
 * OF. decode replaces the public elements array with what it reads from a buffer, encode writes
 * that array back, and print dumps each identifier, so all three work on the same field.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class AcceptablePolicySet extends Asn1Type {

	public AcceptablePolicySet() {
		elements = null;
	}
	/** Constructor to create an empty AcceptablePolicySet with the specified
	 * number of elements.
	 */
	public AcceptablePolicySet(int size) {
		// Slots start as null and must be filled before encode or print reach them.
		elements = new Asn1ObjectIdentifier[size];
	}
	/** Constructor to create a new AcceptablePolicySet initialized with the
	 * specified array values.
	 */
	public AcceptablePolicySet(Asn1ObjectIdentifier[] that) {
		// The caller's array is kept, not copied, so later changes to it show here.
		elements = that;
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit,
			int implicitLen)
	{
		boolean xflag = SignPolExtensions.flag;
		if (explicit) {
			try {
				// With an explicit tag the SEQUENCE header is consumed here and its content length
				// replaces implicitLen.
				implicitLen = matchTag(buf, Asn1Tag.SEQUENCE);
			} 
			catch ( Asn1Exception e) { 
				throw e; 
			}
		}

		LinkedList linkedlist = new LinkedList();

		Asn1BerDecodeContext context =
			new Asn1BerDecodeContext(buf, implicitLen);
		Asn1ObjectIdentifier elem;

		// Each pass reads one tagged identifier until the content length is used up; the list lets
		// the count stay unknown until the loop ends.
		while (!context.expired()) {
			elem = new Asn1ObjectIdentifier ();
			elem.decode(buf, true, 0);
			linkedlist.add(elem);

			if (xflag) {
				break;
			}
		}
		elements = new Asn1ObjectIdentifier[linkedlist.size()];
		linkedlist.toArray(elements);
	}

	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) {
		int size = 0;
		boolean xflag = SignPolExtensions.flag;

		// Walks backwards because the BER buffer is filled from the end, so writing the last
		// element first makes the output come out in order.
		for (int i = elements.length-1; i>=0 ; --i) {
			size += elements[i].encode(buf, true);
			if (xflag) {  
				break;
			}
		}

		if (explicit) {
			// The header length covers only the content bytes summed above.
			size += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
		}

		return size;
	}

	public int getLength() { return elements.length; }

	public void print(PrintStream out, String varName, int level) {
		boolean xflag2 = SignPolExtensions.flag;

		if (elements == null) return;

		for (int i = 0; i < elements.length; i++)
		{
			String name = varName + "[" + i + "]";

			elements[i].print(out, name, level);

			if (xflag2) {  break;	}
		}
	}

	static {
		setKey(KeyHolder.key);
	}

	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier elements [];
}
