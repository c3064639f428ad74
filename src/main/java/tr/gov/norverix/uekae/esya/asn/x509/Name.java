/*
 * Decodes and encodes a Name CHOICE whose only alternative is an RDN sequence. decode reads the
 * tag, rewinds, and hands the whole TLV to RDNSequence; any other tag is an invalid option. encode
 * dispatches on the choice id held by the base class and throws when it is not the RDN sequence.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

/**
 * <pre>
 * Name ::= CHOICE {
 *    rdnSequence  RDNSequence
 * }
 * </pre>
 */
public class Name extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	public static final byte _RDNSEQUENCE = 1;

	static {
		setKey(KeyHolder.key);
	}

	public Name() {
	}

	public Name(byte choiceId, Asn1Type element) {
		setElement(choiceId, element);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		Asn1Tag tag = new Asn1Tag();
		// The mark allows the tag and length to be read and then undone by reset, so RDNSequence
		// can match the SEQUENCE tag itself.
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		int start = buffer.getByteCount();
		boolean whole = false;

		// Universal class (0), constructed form (32), number 16 is the SEQUENCE tag.
		if (tag.equals((short)0, (short)32, 16)) {
			buffer.reset();
			whole = true;
			RDNSequence value = new RDNSequence();
			value.decode(buffer, true, len);
			setElement(_RDNSEQUENCE, value);
		}
		else {
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}

		// whole is true on the only path that does not throw, because that alternative rewinds and
		// decodes its full TLV; these length and end-marker checks would apply only to an
		// alternative read after its header was consumed here.
		if (!whole && len != Asn1Type.INDEFINITE_LENGTH && buffer.getByteCount() - start != len)
			throw new Asn1InvalidLengthException();
		if (!whole && len == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len;

		switch (choiceID) {
		case _RDNSEQUENCE:
			// The explicit argument is not used: a choice has no tag of its own, and the
			// alternative always writes its SEQUENCE tag.
			len = ((RDNSequence) getElement()).encode(buffer, true);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _RDNSEQUENCE:
			return "rdnSequence";
		default:
			return "UNDEFINED";
		}
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (element != null) element.print(out, getElemName(), level + 1);
		indent(out, level);
		out.println("}");
	}

	public void set_rdnSequence(RDNSequence value) {
		setElement(_RDNSEQUENCE, value);
	}

}
