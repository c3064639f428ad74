/*
 * BER codec of the AttCertIssuer CHOICE. decode picks the alternative from the tag it reads, and
 * encode writes the chosen alternative with its tag. The choice id, set through setElement, is
 * what encode, getElemName and print all switch on.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * <pre>
 * AttCertIssuer ::= CHOICE {
 *    v1Form  GeneralNames,
 *    v2Form  [0] IMPLICIT V2Form
 * }
 * </pre>
 */
public class AttCertIssuer extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	public static final byte _V1FORM = 1;
	public static final byte _V2FORM = 2;

	static {
		setKey(KeyHolder.key);
	}

	public AttCertIssuer() {
	}

	public AttCertIssuer(byte choiceId, Asn1Type element) {
		setElement(choiceId, element);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		Asn1Tag tag = new Asn1Tag();
		// Marks the buffer before reading the tag, so the GeneralNames branch can rewind and let
		// that element read its own SEQUENCE tag.
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		int start = buffer.getByteCount();
		boolean whole = false;

		// A universal constructed tag 16 is the SEQUENCE of an untagged GeneralNames, the v1Form.
		if (tag.equals((short)0, (short)32, 16)) {
			buffer.reset();
			whole = true;
			GeneralNames value = new GeneralNames();
			value.decode(buffer, true, len);
			setElement(_V1FORM, value);
		}
		else if (tag.equals((short)128, (short)32, 0)) {
			// Context tag [0] constructed: V2Form is IMPLICIT, so it has no SEQUENCE tag of its
			// own and decodes its contents with the length read here.
			V2Form value = new V2Form();
			value.decode(buffer, false, len);
			setElement(_V2FORM, value);
		}
		else {
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}

		// The length check and end-of-contents match apply only to v2Form, whose tag was read
		// here. For v1Form the element handles its own tag and length.
		if (!whole && len != Asn1Type.INDEFINITE_LENGTH && buffer.getByteCount() - start != len)
			throw new Asn1InvalidLengthException();
		if (!whole && len == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len;

		switch (choiceID) {
		case _V1FORM:
			len = ((GeneralNames) getElement()).encode(buffer, true);
			break;
		case _V2FORM:
			// Contents are written first and the [0] tag and length after them, sized by len. The
			// buffer builds the encoding from the end.
			len = ((V2Form) getElement()).encode(buffer, false);
			len += buffer.encodeTagAndLength((short)128, (short)32, 0, len);
			break;
		default:
			// An unset or unknown choice id cannot be encoded.
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _V1FORM:
			return "v1Form";
		case _V2FORM:
			return "v2Form";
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

	public void set_v1Form(GeneralNames value) {
		setElement(_V1FORM, value);
	}

	public void set_v2Form(V2Form value) {
		setElement(_V2FORM, value);
	}

}
