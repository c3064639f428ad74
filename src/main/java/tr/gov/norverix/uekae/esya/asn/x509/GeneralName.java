/*
 * Models the X.509 GeneralName CHOICE, which holds exactly one of nine name forms, each marked by
 * a context-specific tag [0] to [8]. decode reads one tag and length, picks the option from the
 * tag, decodes the value into the matching runtime type and stores it with setElement; encode
 * reverses this using choiceID. The choice ids run 1 to 9, one above each option's tag number.
 * Only directoryName is explicitly tagged, so its Name keeps its own SEQUENCE header inside the
 * [4] wrapper.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

/**
 * <pre>
 * GeneralName ::= CHOICE {
 *    otherName                 [0] IMPLICIT AnotherName,
 *    rfc822Name                [1] IMPLICIT IA5String,
 *    dNSName                   [2] IMPLICIT IA5String,
 *    x400Address               [3] IMPLICIT ORAddress,
 *    directoryName             [4] EXPLICIT Name,
 *    ediPartyName              [5] IMPLICIT EDIPartyName,
 *    uniformResourceIdentifier [6] IMPLICIT IA5String,
 *    iPAddress                 [7] IMPLICIT OCTET STRING,
 *    registeredID              [8] IMPLICIT OBJECT IDENTIFIER
 * }
 * </pre>
 */
public class GeneralName extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	/**
	 * These are the choice ids held in choiceID; each equals the option's tag number plus one, as
	 * in _DNSNAME 3 for tag [2].
	 */
	public static final byte _OTHERNAME = 1;
	public static final byte _RFC822NAME = 2;
	public static final byte _DNSNAME = 3;
	public static final byte _X400ADDRESS = 4;
	public static final byte _DIRECTORYNAME = 5;
	public static final byte _EDIPARTYNAME = 6;
	public static final byte _UNIFORMRESOURCEIDENTIFIER = 7;
	public static final byte _IPADDRESS = 8;
	public static final byte _REGISTEREDID = 9;

	static {
		setKey(KeyHolder.key);
	}

	/**
	 * Leaves no option set, so encode throws Asn1InvalidChoiceOptionException until a setter or
	 * decode fills one in.
	 */
	public GeneralName() {
	}

	public GeneralName(byte choiceId, Asn1Type element) {
		setElement(choiceId, element);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		Asn1Tag tag = new Asn1Tag();
		buffer.mark(8);
		// The tag and length are always read here, whatever explicit says, because the option's
		// tag selects the branch. start records the position after them so the consumed content
		// can be checked against len.
		int len = buffer.decodeTagAndLength(tag);
		int start = buffer.getByteCount();
		boolean whole = false;

		// Class 128 is context-specific; form 32 marks constructed encoding, used by the
		// structured options otherName, x400Address, directoryName and ediPartyName.
		if (tag.equals((short)128, (short)32, 0)) {
			AnotherName value = new AnotherName();
			value.decode(buffer, false, len);
			setElement(_OTHERNAME, value);
		}
		else if (tag.equals((short)128, (short)0, 1)) {
			Asn1IA5String value = new Asn1IA5String();
			value.decode(buffer, false, len);
			setElement(_RFC822NAME, value);
		}
		else if (tag.equals((short)128, (short)0, 2)) {
			Asn1IA5String value = new Asn1IA5String();
			value.decode(buffer, false, len);
			setElement(_DNSNAME, value);
		}
		else if (tag.equals((short)128, (short)32, 3)) {
			ORAddress value = new ORAddress();
			value.decode(buffer, false, len);
			setElement(_X400ADDRESS, value);
		}
		else if (tag.equals((short)128, (short)32, 4)) {
			Name value = new Name();
			// Name is decoded with explicit true so that it reads its own SEQUENCE tag inside [4];
			// the other options are implicit and reuse the length read above.
			value.decode(buffer, true, len);
			setElement(_DIRECTORYNAME, value);
		}
		else if (tag.equals((short)128, (short)32, 5)) {
			EDIPartyName value = new EDIPartyName();
			value.decode(buffer, false, len);
			setElement(_EDIPARTYNAME, value);
		}
		else if (tag.equals((short)128, (short)0, 6)) {
			Asn1IA5String value = new Asn1IA5String();
			value.decode(buffer, false, len);
			setElement(_UNIFORMRESOURCEIDENTIFIER, value);
		}
		else if (tag.equals((short)128, (short)0, 7)) {
			Asn1OctetString value = new Asn1OctetString();
			value.decode(buffer, false, len);
			setElement(_IPADDRESS, value);
		}
		else if (tag.equals((short)128, (short)0, 8)) {
			Asn1ObjectIdentifier value = new Asn1ObjectIdentifier();
			value.decode(buffer, false, len);
			setElement(_REGISTEREDID, value);
		}
		else {
			// Any other tag is rejected, including a known number with an unexpected class or
			// form.
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}

		// For a definite length, the option's decoder must have consumed exactly len bytes, else
		// Asn1InvalidLengthException is thrown; for example, a [2] of length 5 whose IA5String
		// reads 4 bytes fails. An indefinite length must instead end with end-of-contents octets.
		if (!whole && len != Asn1Type.INDEFINITE_LENGTH && buffer.getByteCount() - start != len)
			throw new Asn1InvalidLengthException();
		if (!whole && len == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len;

		// The explicit argument is not consulted; each branch writes the option's content and then
		// its context tag over that length. Example: dNSName "a.b" gives 3 content bytes plus the
		// header 82 03, so 5 is returned.
		switch (choiceID) {
		case _OTHERNAME:
			len = ((AnotherName) getElement()).encode(buffer, false);
			len += buffer.encodeTagAndLength((short)128, (short)32, 0, len);
			break;
		case _RFC822NAME:
			len = ((Asn1IA5String) getElement()).encode(buffer, false);
			len += buffer.encodeTagAndLength((short)128, (short)0, 1, len);
			break;
		case _DNSNAME:
			len = ((Asn1IA5String) getElement()).encode(buffer, false);
			len += buffer.encodeTagAndLength((short)128, (short)0, 2, len);
			break;
		case _X400ADDRESS:
			len = ((ORAddress) getElement()).encode(buffer, false);
			len += buffer.encodeTagAndLength((short)128, (short)32, 3, len);
			break;
		case _DIRECTORYNAME:
			// Here len also covers Name's own SEQUENCE header, since Name is encoded explicitly.
			len = ((Name) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 4, len);
			break;
		case _EDIPARTYNAME:
			len = ((EDIPartyName) getElement()).encode(buffer, false);
			len += buffer.encodeTagAndLength((short)128, (short)32, 5, len);
			break;
		case _UNIFORMRESOURCEIDENTIFIER:
			len = ((Asn1IA5String) getElement()).encode(buffer, false);
			len += buffer.encodeTagAndLength((short)128, (short)0, 6, len);
			break;
		case _IPADDRESS:
			len = ((Asn1OctetString) getElement()).encode(buffer, false);
			len += buffer.encodeTagAndLength((short)128, (short)0, 7, len);
			break;
		case _REGISTEREDID:
			len = ((Asn1ObjectIdentifier) getElement()).encode(buffer, false);
			len += buffer.encodeTagAndLength((short)128, (short)0, 8, len);
			break;
		default:
			// Reached when no option is set or when choiceID holds a value outside 1 to 9.
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _OTHERNAME:
			return "otherName";
		case _RFC822NAME:
			return "rfc822Name";
		case _DNSNAME:
			return "dNSName";
		case _X400ADDRESS:
			return "x400Address";
		case _DIRECTORYNAME:
			return "directoryName";
		case _EDIPARTYNAME:
			return "ediPartyName";
		case _UNIFORMRESOURCEIDENTIFIER:
			return "uniformResourceIdentifier";
		case _IPADDRESS:
			return "iPAddress";
		case _REGISTEREDID:
			return "registeredID";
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

	/**
	 * Each setter replaces whatever option was held before with its own choice id and value.
	 */
	public void set_otherName(AnotherName value) {
		setElement(_OTHERNAME, value);
	}

	public void set_rfc822Name(Asn1IA5String value) {
		setElement(_RFC822NAME, value);
	}

	public void set_dNSName(Asn1IA5String value) {
		setElement(_DNSNAME, value);
	}

	public void set_x400Address(ORAddress value) {
		setElement(_X400ADDRESS, value);
	}

	public void set_directoryName(Name value) {
		setElement(_DIRECTORYNAME, value);
	}

	public void set_ediPartyName(EDIPartyName value) {
		setElement(_EDIPARTYNAME, value);
	}

	public void set_uniformResourceIdentifier(Asn1IA5String value) {
		setElement(_UNIFORMRESOURCEIDENTIFIER, value);
	}

	public void set_iPAddress(Asn1OctetString value) {
		setElement(_IPADDRESS, value);
	}

	public void set_registeredID(Asn1ObjectIdentifier value) {
		setElement(_REGISTEREDID, value);
	}

}
