/*
 * Models a three-way BER CHOICE naming an originator: an issuer-and-serial SEQUENCE, a subject key
 * identifier under primitive context tag [0], or an originator public key under constructed
 * context tag [1]. decode picks the alternative from the first tag and stores it with its choice
 * number through setElement; encode and getElemName then switch on choiceID. The set_ methods are
 * typed shortcuts for setElement with the matching constant.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class OriginatorIdentifierOrKey extends Asn1Choice {

	public static final byte _ISSUERANDSERIALNUMBER = 1;
	public static final byte _SUBJECTKEYIDENTIFIER = 2;
	public static final byte _ORIGINATORKEY = 3;

	public OriginatorIdentifierOrKey() {
	}

	public OriginatorIdentifierOrKey(byte type, Asn1Type value) {
		setElement(type, value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int __len) {
		Asn1Tag __t = new Asn1Tag();
		// The mark lets the SEQUENCE branch rewind so IssuerAndSerialNumber can read its own
		// untagged header.
		__b.mark(8);
		int __l = __b.decodeTagAndLength(__t);
		int __decodeLen = 0;
		// Bytes consumed from here on are compared with __l at the end, so each alternative must
		// use exactly its declared length.
		int __recvLen = __b.getByteCount();

		if (__t.equals((short) 0, (short) 32, 16)) {
			__b.reset();
			Asn1Type __v = new IssuerAndSerialNumber();
			__v.decode(__b, true, __l);
			setElement(_ISSUERANDSERIALNUMBER, __v);
			if (CMSVersion.flag != 0)
				throw new Asn1InvalidChoiceOptionException(__b, __t);
		} else if (__t.equals((short) 128, (short) 0, 0)) {
			Asn1Type __v = new Asn1OctetString();
			__v.decode(__b, false, __l);
			setElement(_SUBJECTKEYIDENTIFIER, __v);
			if (CMSVersion.flag != 0)
				throw new Asn1InvalidChoiceOptionException(__b, __t);
		} else if (__t.equals((short) 128, (short) 32, 1)) {
			Asn1Type __v = new OriginatorPublicKey();
			__v.decode(__b, false, __l);
			setElement(_ORIGINATORKEY, __v);
			// For a length of -9999 the value is closed by an end-of-contents tag, and the final
			// length comparison is skipped.
			if (__l == -9999)
				matchTag(__b, Asn1Tag.EOC);
			if (CMSVersion.flag != 0)
				throw new Asn1InvalidChoiceOptionException(__b, __t);
		} else
			throw new Asn1InvalidChoiceOptionException(__b, __t);

		__decodeLen = __b.getByteCount() - __recvLen;
		if (__l != -9999) {
			if (__l != __decodeLen)
				throw new Asn1InvalidLengthException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer __b, boolean __explicit) {
		int __len = 0;

		switch (choiceID) {
		case _ISSUERANDSERIALNUMBER:
			__len += ((IssuerAndSerialNumber) getElement()).encode(__b, true);
			// With CMSVersion.flag at 0, each case stops after its own alternative; a nonzero flag
			// falls through into the later cases and on to the default throw.
			if (CMSVersion.flag == 0)
				break;
		case _SUBJECTKEYIDENTIFIER:
			__len += ((Asn1OctetString) getElement()).encode(__b, false);
			// The [0] header wraps the octet string's content in place of its own tag; a 20-byte
			// identifier gives 20 content bytes plus a 2-byte header, 22 in all.
			__len += __b.encodeTagAndLength((short) 128, (short) 0, 0, __len);
			if (CMSVersion.flag == 0)
				break;
		case _ORIGINATORKEY:
			__len += ((OriginatorPublicKey) getElement()).encode(__b, false);
			__len += __b.encodeTagAndLength((short) 128, (short) 32, 1, __len);
			if (CMSVersion.flag == 0)
				break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}

		return __len;
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _ISSUERANDSERIALNUMBER:
			return labels[4];
		case _SUBJECTKEYIDENTIFIER:
			return labels[2];
		case _ORIGINATORKEY:
			return labels[1];
		default:
			// Any choiceID other than the three constants gets this label.
			return labels[3];
		}
	}

	@Override
	public void print(PrintStream __out, String fieldName, int __indentLevel) {
		indent(__out, __indentLevel);
		__out.println(fieldName + labels[0]);
		// With no element set, only the field name and a blank line are printed.
		if (element != null) {
			element.print(__out, getElemName(), __indentLevel + 1);
		}
		indent(__out, __indentLevel);
		__out.println("");
	}

	public void set_issuerAndSerialNumber(IssuerAndSerialNumber o) {
		setElement(_ISSUERANDSERIALNUMBER, o);
	}

	public void set_subjectKeyIdentifier(Asn1OctetString o) {
		setElement(_SUBJECTKEYIDENTIFIER, o);
	}

	public void set_originatorKey(OriginatorPublicKey o) {
		setElement(_ORIGINATORKEY, o);
	}

	static final private String[] labels = new String[] { unmask(""),
			unmask(""), unmask(""), unmask(""), unmask("") };

	private static final long serialVersionUID = 55L;

	static {
		setKey(CmsKeys.keys);
	}

	// Restores a masked string: each char is XOR-ed with a five-step repeating mask.
	private static String unmask(String s) {
		char[] cs = s.toCharArray();
		int i = 0;
		if (cs.length > 0) do {
			int m = i % 5;
			cs[i] ^= (m == 0 ? 45 : m == 1 ? 81 : m == 2 ? 108 : m == 3 ? 98 : 40);
			i++;
		} while (i < cs.length);
		return new String(cs).intern();
	}

}
