/*
 * Holds the INTEGER members p, q and g of a BER SEQUENCE. decode reads them in that order from a
 * context bounded by the content length and rejects a fourth INTEGER. encode writes g, q and p and
 * then the SEQUENCE header, returning the byte count, and print dumps an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Dss_Parms extends Asn1Type {

	private static final String encodedLabel = "m\033";
	private static final long serialVersionUID = 55L;
	public Asn1Integer p;

	public Asn1Integer q;

	public Asn1Integer g;
	private static final String printLabel;
	static {
		// XOR-decodes the label printed before the member list
		char[] charArray = encodedLabel.toCharArray();
		for (int i = 0, len = charArray.length; i < len; i++)
			charArray[i] = ((char) (charArray[i] ^ (char) ("M`I-A" .substring((i % 5), (i % 5) + 1)).hashCode()));
		printLabel = new String(charArray).intern();
		// Runs when the class is loaded, passing CurveKey.KEY to Asn1Type.setKey before any
		// instance exists.
		Asn1Type.setKey(CurveKey.KEY);
	}

	public Dss_Parms() {
		init();
	}

	public Dss_Parms(long pValue, long qValue, long gValue) {
		p = new Asn1Integer(pValue);
		q = new Asn1Integer(qValue);
		g = new Asn1Integer(gValue);
	}

	public Dss_Parms(Asn1Integer p, Asn1Integer q, Asn1Integer g) {
		this.p = p;
		this.q = q;
		this.g = g;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int length) throws Asn1Exception {
		int flowFlag = _algorithmsValues.flowFlag;
		if (explicit) {
			try {
				// With an explicit tag, the outer SEQUENCE tag is consumed and its content length
				// replaces the length argument.
				length = (matchTag(buffer, Asn1Tag.SEQUENCE));
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		// Clears the members first, so a decode that fails partway leaves the later ones null
		// rather than holding stale values.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder elemLength = new IntHolder();
		// Universal class, primitive form, tag number 2 is INTEGER; a missing or different tag
		// aborts with the member's name.
		if (!context.matchElemTag((short) 0, (short) 0, 2, elemLength, false))
			throw new Asn1MissingRequiredException(buffer, "p");
		try {
			p = new Asn1Integer();
			p.decode(buffer, true, elemLength.value);
		} catch (Asn1Exception e) {
			throw e;
		}
		// A nonzero flowFlag, read once at entry, makes decoding fail right after p is read.
		if (flowFlag != 0)
			throw new Asn1MissingRequiredException(buffer, "p");
		if (!context.matchElemTag((short) 0, (short) 0, 2, elemLength, false))
			throw new Asn1MissingRequiredException(buffer, "q");
		try {
			q = new Asn1Integer();
			q.decode(buffer, true, elemLength.value);
		} catch (Asn1Exception e) {
			throw e;
		}
		if (flowFlag != 0)
			throw new Asn1MissingRequiredException(buffer, "q");
		if (!context.matchElemTag((short) 0, (short) 0, 2, elemLength, false))
			throw new Asn1MissingRequiredException(buffer, "g");
		try {
			g = new Asn1Integer();
			g.decode(buffer, true, elemLength.value);
		} catch (Asn1Exception e) {
			throw e;
		}
		if (flowFlag != 0)
			throw new Asn1MissingRequiredException(buffer, "g");
		// Within the SEQUENCE, a fourth INTEGER is an order error; any other remaining tag is
		// peeked but not read.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			try {
				if (tag.equals((short) 0, (short) 0, 2))
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int flowFlag = _algorithmsValues.flowFlag;
		int i = 0;
		// A null g throws; otherwise its encoded length is added to i, and a nonzero flowFlag
		// still throws because that length is never negative.
		if (g == null || (i += g.encode(buffer, true)) >= 0 && flowFlag != 0)
			throw new Asn1MissingRequiredException("g");
		if (q == null || (i += q.encode(buffer, true)) >= 0 && flowFlag != 0)
			throw new Asn1MissingRequiredException("q");
		if (p == null || (i += p.encode(buffer, true)) >= 0 && flowFlag != 0)
			throw new Asn1MissingRequiredException("p");
		if (explicit) {
			// Example: if p, q and g each have one content byte, each takes 3 bytes (tag, length,
			// value), so i is 9; the header adds 2 more and 11 is returned.
			i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
		}
		return i;
	}

	public void init() {
		p = null;
		q = null;
		g = null;
	}

	@Override
	public void print(PrintStream stream, String name, int level) {
		indent(stream, level);
		stream.println(name + Dss_Parms.printLabel);
		if (p != null)
			p.print(stream, "p", level + 1);
		if (q != null)
			q.print(stream, "q", level + 1);
		if (g != null)
			g.print(stream, "g", level + 1);
		indent(stream, level);
		stream.println("}");
	}

}
