/*
 * A CHOICE between a universal NULL and a CommitmentType SEQUENCE. decode peeks at the next tag,
 * rewinds, and lets the matching alternative decode its own complete encoding, storing it through
 * setElement with its choice id. encode dispatches on choiceID and writes only the chosen
 * alternative, which carries its own tag. print and getElemName use the same choice ids to label
 * the stored value.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

/**
 * <pre>
 * SelectedCommitmentTypes_element ::= CHOICE {
 *    empty                     NULL,
 *    recognizedCommitmentType  CommitmentType
 * }
 * </pre>
 */
public class SelectedCommitmentTypes_element extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	/**
	 * Choice ids that setElement stores in choiceID; encode and getElemName switch on them.
	 */
	public static final byte _EMPTY = 1;
	public static final byte _RECOGNIZEDCOMMITMENTTYPE = 2;

	static {
		setKey(KeyHolder.key);
	}

	public SelectedCommitmentTypes_element() {
	}

	public SelectedCommitmentTypes_element(byte choiceId, Asn1Type element) {
		setElement(choiceId, element);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		Asn1Tag tag = new Asn1Tag();
		// Marks the position so the header can be read to choose an alternative and then rewound,
		// letting the chosen type read its own tag with explicit set to true.
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		int start = buffer.getByteCount();
		boolean whole = false;

		// Universal primitive tag 5 is NULL, which selects the empty alternative.
		if (tag.equals((short)0, (short)0, 5)) {
			buffer.reset();
			whole = true;
			Asn1Null value = new Asn1Null();
			value.decode(buffer, true, len);
			setElement(_EMPTY, value);
		}
		else if (tag.equals((short)0, (short)32, 16)) {
			buffer.reset();
			whole = true;
			CommitmentType value = new CommitmentType();
			value.decode(buffer, true, len);
			setElement(_RECOGNIZEDCOMMITMENTTYPE, value);
		}
		else {
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}

		if (!whole && len != Asn1Type.INDEFINITE_LENGTH && buffer.getByteCount() - start != len)
			throw new Asn1InvalidLengthException();
		if (!whole && len == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len;

		// Neither alternative is tagged by the choice, so the explicit flag plays no part and the
		// result is the alternative's own length.
		switch (choiceID) {
		case _EMPTY:
			len = ((Asn1Null) getElement()).encode(buffer, true);
			break;
		case _RECOGNIZEDCOMMITMENTTYPE:
			len = ((CommitmentType) getElement()).encode(buffer, true);
			break;
		// Reached when no alternative has been set.
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _EMPTY:
			return "empty";
		case _RECOGNIZEDCOMMITMENTTYPE:
			return "recognizedCommitmentType";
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

	public void set_empty(Asn1Null value) {
		setElement(_EMPTY, value);
	}

	public void set_recognizedCommitmentType(CommitmentType value) {
		setElement(_RECOGNIZEDCOMMITMENTTYPE, value);
	}

}
