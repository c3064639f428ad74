/*
 * Represents a choice among three alternatives told apart by context-specific tags, and converts
 * the selected one to and from BER. decode reads the outer tag, picks the alternative whose tag
 * matches, decodes it with implicit tagging and records it through setElement with the matching
 * constant. encode switches on choiceID, writes the element and then its context tag. getElemName
 * and print use choiceID to label the stored element, and the set_ methods select an alternative
 * and store its value in one call.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class SMIMEEncryptionKeyPreference extends Asn1Choice {
	private static final long serialVersionUID = 55L;
	/**
	 * Choice identifiers kept in choiceID; encode and getElemName switch on them.
	 */
	public static final byte _ISSUERANDSERIALNUMBER = 1,	_RECEIPENTKEYID = 2, _SUBJECTALTKEYIDENTIFIER = 3;
	
	public SMIMEEncryptionKeyPreference () {}
	
	/**
	 * choiceID should be one of the three constants and element of the matching type, otherwise
	 * encode fails on its cast or throws Asn1InvalidChoiceOptionException.
	 */
	public SMIMEEncryptionKeyPreference(byte choiceID, Asn1Type element) {
		setElement(choiceID, element);
	}	
	
	/**
	 * The explicit and implicitLen arguments are not used here: the method always reads its own
	 * tag and length from the buffer, because that tag is what tells which alternative is present.
	 */
	public void decode (Asn1BerDecodeBuffer pBuffer, boolean explicit, int implicitLen) {
		Asn1Tag tag = new Asn1Tag ();
		
		/* Preserve initial decode parameters */
		pBuffer.mark (8);
		// len1 is the content length of the tagged alternative; -9999 marks indefinite length, in
		// which case determinate is 0 and an end-of-contents tag is expected after a constructed
		// alternative.
		int len1 = pBuffer.decodeTagAndLength (tag);
		// initialPos is taken after the header, so the final length check compares len1 against
		// content bytes only.
		int initialPos = pBuffer.getByteCount ();
		int determinate = len1 == -9999 ? 0 : 1;

		decodeChoice: {
		/* Decode issuerAndSerialNumber */
		try {
			// Context-specific constructed tag [0]; it takes the place of the inner SEQUENCE tag,
			// so the element is decoded with explicit false and the outer length.
			if (tag.equals ((short) 0x80, (short) 0x20, 0)) { 
				IssuerAndSerialNumber issuerAndSerialNumber = new IssuerAndSerialNumber ();
				try {
					issuerAndSerialNumber.decode (pBuffer, false, len1);
					setElement (_ISSUERANDSERIALNUMBER, issuerAndSerialNumber);
					if (determinate == 0) Asn1Type.matchTag(pBuffer, Asn1Tag.EOC);
				} catch (Asn1Exception e) {
					throw e;
				}

				break decodeChoice; // bail to end
			}
		} catch (Asn1Exception e) { throw e; }

		/* Decode receipentKeyId */
		try {
			// Context-specific constructed tag [1] selects the recipient key identifier, which is
			// decoded the same way as the first alternative.
			if (tag.equals ((short) 0x80, (short) 0x20, 1)) { 
				RecipientKeyIdentifier receipentKeyId = new RecipientKeyIdentifier ();
				try {
					receipentKeyId.decode (pBuffer, false, len1);
					setElement (_RECEIPENTKEYID, receipentKeyId);
					if (determinate == 0) Asn1Type.matchTag(pBuffer, Asn1Tag.EOC);
				} catch (Asn1Exception e) {
					throw e;
				}

				break decodeChoice; // bail to end
			}
		} catch (Asn1Exception e) { throw e; }

		/* Decode subjectAltKeyIdentifier */
		try {
			// Context-specific primitive tag [2] carries the octet string content directly.
			if (tag.equals ((short) 0x80, (short) 0x00, 2)) { 
				Asn1OctetString subjectAltKeyIdentifier = new Asn1OctetString ();
				try {
					subjectAltKeyIdentifier.decode (pBuffer, false, len1);
					setElement (_SUBJECTALTKEYIDENTIFIER, subjectAltKeyIdentifier);
				} catch (Asn1Exception e) {
					throw e;
				}

				break decodeChoice; // bail to end
			}
		} catch (Asn1Exception e) { throw e; }
		
		/* If no option matches the tag, the choice is invalid */
		Asn1Exception e = new Asn1InvalidChoiceOptionException(pBuffer, tag);
		throw e;
		}

		// For a definite length the bytes consumed must equal len1; for example, a len1 of 20 with
		// 22 bytes read means the alternative ran past its tag's bounds, and decoding fails.
		int currentPos = pBuffer.getByteCount ();

		/* Check if we over-decoded */
		if ((len1 != -9999) && (len1 != (int) (currentPos - initialPos))) {
			Asn1Exception e = new Asn1InvalidLengthException ();
			throw e;
		}
	}

	/**
	 * The element is written first and its context tag afterwards, sized by the element's length;
	 * explicit is not used because the tag is always written. Returns the total bytes, header
	 * included.
	 */
	public int encode (Asn1BerEncodeBuffer pBuffer, boolean explicit) {
		int len = 0;
		int encodedLen;

		switch(choiceID) {
		case _ISSUERANDSERIALNUMBER:
			encodedLen = ((IssuerAndSerialNumber)getElement()).encode(pBuffer, false);
			len+=encodedLen;
			len+=pBuffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
			break;
		case _RECEIPENTKEYID:
			encodedLen = ((RecipientKeyIdentifier)getElement()).encode(pBuffer, false);
			len+=encodedLen;
			len+=pBuffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
			break;
		case _SUBJECTALTKEYIDENTIFIER:
			encodedLen = ((Asn1OctetString)getElement()).encode(pBuffer, false);
			len+=encodedLen;
			len+=pBuffer.encodeTagAndLength((short) 0x80,(short) 0x00, 2, len);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}

	/**
	 * Maps choiceID to a label for print; any value outside the three constants yields the
	 * fallback label.
	 */
	public String getElemName () {
		try {
			switch (choiceID) {
			case _ISSUERANDSERIALNUMBER:
				return labels[2];
			case _RECEIPENTKEYID:
				return labels[4];
			case _SUBJECTALTKEYIDENTIFIER:
				return labels[3];
			default:
				return labels[1];
			}
		} catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}	
	}

	/**
	 * Prints the name and, when an alternative is stored, the element one level deeper under the
	 * name from getElemName.
	 */
	public void print (java.io.PrintStream out, String varName, int level) {
		try {
			indent (out, level);
			out.println( varName + labels[0]);
			if (element != null) {
				element.print (out, getElemName (), level + 1);
			}
		} catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}
		indent (out, level);
		out.println("");	
	}

	/**
	 * Each setter sets the matching choiceID together with the value, so encode later picks the
	 * right tag and cast.
	 */
	public void set_issuerAndSerialNumber (IssuerAndSerialNumber value) {
		setElement (_ISSUERANDSERIALNUMBER, value);
	}

	public void set_receipentKeyId (RecipientKeyIdentifier value) {
		setElement (_RECEIPENTKEYID, value);
	}

	public void set_subjectAltKeyIdentifier (Asn1OctetString value) {
		setElement (_SUBJECTALTKEYIDENTIFIER, value);
	}

	/* Label strings are stored masked; each char is XORed with a value chosen by its position */
	private static String unmask (String masked) {
		char[] chars = masked.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0: mask = 67; break;
			case 1: mask = 33; break;
			case 2: mask = 53; break;
			case 3: mask = 56; break;
			default: mask = 11; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String (chars).intern ();
	}

	private static final String[] labels = {
		unmask(""), unmask(""), 
		unmask(""), unmask(""), unmask("")};

	static{
		// Runs once when the class is loaded.
		Asn1Type.setKey(CmsKeys.key);
	}
	
}
