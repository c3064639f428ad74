/*
 * Holds and BER-codes a CHOICE among three alternatives, each under its own context-specific
 * primitive tag: [0] a bit string, [1] a SubsequentMessage integer and [2] another bit string.
 * decode reads one tag and length, picks the alternative by tag number and checks that the content
 * used exactly the declared length. encode dispatches on choiceID, writing the content and then
 * its tag. The byte constants are the choice IDs that setElement stores and that getElemName and
 * print use to pick display names from a table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class POPOPrivKey extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	/**
	 * Choice IDs kept in choiceID by setElement; they decide which cast encode applies and which
	 * name getElemName returns.
	 */
	public static final byte _THISMESSAGE = 1;
	public static final byte _SUBSEQUENTMESSAGE = 2;
	public static final byte _DHMAC = 3;

	public POPOPrivKey() {
	}

	/**
	 * element must match the cast encode uses for choiceID, Asn1BitString for 1 and 3 and
	 * SubsequentMessage for 2, or encode fails with a ClassCastException.
	 */
	public POPOPrivKey(byte choiceID, Asn1Type element) {
		setElement(choiceID, element);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicitLength) {
		// shared control flag; every check on it is skipped while it is zero
		int flag = CertId.controlFlag;
		int len = 0;

		Asn1Tag tag = new Asn1Tag();

		decodeBuffer.mark(8);			
		// A CHOICE has no wrapper of its own, so the alternative's tag and length are read here;
		// the byte count taken right after this header is the starting point for the length check
		// below.
		len = decodeBuffer.decodeTagAndLength(tag);
		int len2 = decodeBuffer.getByteCount();

		decoded: {
			// Class 128 is context-specific and form 0 primitive, so this matches [0]; the content
			// is decoded implicitly with the length read from the header.
			if (tag.equals((short)128, (short)0, 0))
			{	
				Asn1BitString v = new Asn1BitString();
				v.decode(decodeBuffer, false, len);
				setElement(_THISMESSAGE, v);
				if (flag == 0) {
					break decoded;
				}
			}
			if (tag.equals((short)128, (short)0, 1))
			{	
				Asn1Integer v = new SubsequentMessage();
				v.decode(decodeBuffer, false, len);
				setElement(_SUBSEQUENTMESSAGE, v);
				if (flag == 0) {
					break decoded;
				}
			}
			if (tag.equals((short)128, (short)0, 2))
			{	
				Asn1BitString v = new Asn1BitString();
				v.decode(decodeBuffer, false, len);
				setElement(_DHMAC, v);
				if (flag == 0) {
					break decoded;
				}
			}
			// Reached when none of the three tags matched, for example [3] or any universal tag.
			throw new Asn1InvalidChoiceOptionException(decodeBuffer, tag);
		}

		// Example: [1] with length 2 whose integer decode uses 2 bytes gives len2 = 2 and passes;
		// if the content decode stopped after 1 byte, the mismatch throws.
		len2 = decodeBuffer.getByteCount() - len2;	
		// -9999 marks an indefinite length
		if ((len != -9999) && (len != len2))
		{
			throw new Asn1InvalidLengthException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) {
		int flag = CertId.controlFlag;
		int size = 0;
		int len = 0;

		// The content is written first and its length is passed to encodeTagAndLength, since the
		// buffer fills from its end; a thisMessage bit string of 4 content bytes gives len 4, plus
		// one tag byte and one length byte, so size is 6.
		switch(choiceID) {

		case _THISMESSAGE:
			len = ((Asn1BitString)getElement()).encode(encodeBuffer, false);
		size += len;
		size += encodeBuffer.encodeTagAndLength((short)128, (short)0, 0, len);
		if (flag == 0) {
			return size;
		}
		// falls through while the control flag is set

		case _SUBSEQUENTMESSAGE:
			len = ((SubsequentMessage)getElement()).encode(encodeBuffer, false);
		size += len;
		size += encodeBuffer.encodeTagAndLength((short)128, (short)0, 1, len);
		if (flag == 0) {
			return size;
		}
		// falls through while the control flag is set

		case _DHMAC:
			len = ((Asn1BitString)getElement()).encode(encodeBuffer, false);
		size += len;
		size += encodeBuffer.encodeTagAndLength((short)128, (short)0, 2, len);
		if (flag == 0) {
			return size;
		}
		// falls through while the control flag is set

		default:
			// Reached for any choiceID other than 1, 2 or 3.
			throw new Asn1InvalidChoiceOptionException();
		}
	}

	public void set_thisMessage(Asn1BitString v) {
		setElement(_THISMESSAGE, v);
	}

	public void set_subsequentMessage(SubsequentMessage v) {
		setElement(_SUBSEQUENTMESSAGE, v);
	}

	public void set_dhMAC(Asn1BitString v) {
		setElement(_DHMAC, v);
	}

	@Override
	public String getElemName()
	{
		// Name indexes run in reverse order of the choice IDs; index 3 names an unknown choice,
		// and index 4 is the string print appends to varName.
		switch (choiceID) {
		case _THISMESSAGE:
			return choiceNameStrings[2];
		case _SUBSEQUENTMESSAGE:
			return choiceNameStrings[1];
		case _DHMAC:
			return choiceNameStrings[0];
		default:
			return choiceNameStrings[3];
		}
	}
	

	@Override
	public void print(PrintStream out, String varName, int level) {
		
		try {
		indent(out, level);
		out.println(varName + choiceNameStrings[4]);

		// element stays null until a choice is set or decoded; in that case only the header line
		// and the closing blank line are printed.
		if (element != null) {
			element.print(out, getElemName(), level + 1);
		}
        }
        catch (Asn1InvalidChoiceOptionException ice)
        {
        	throw ice;
        }

		indent(out, level);
		out.println("");
	}

	private static final String[] choiceNameStrings;
static {
	// choice names are kept masked and are unmasked once when the class loads
	String[] masked = { "", "", "", "", "" };
	String[] names = new String[masked.length];
	for (int n = 0; n < masked.length; n++) {
		char[] chars = masked[n].toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int mask;
			// Each character is XORed with a mask chosen by its position modulo 5, with a
			// different mask for each position.
			switch (j % 5) {
			case 0:
				mask = 86;
				break;
			case 1:
				mask = 81;
				break;
			case 2:
				mask = 114;
				break;
			case 3:
				mask = 12;
				break;
			default:
				mask = 64;
				break;
			}
			chars[j] = (char) (chars[j] ^ mask);
		}
		names[n] = new String(chars).intern();
	}
	choiceNameStrings = names;
	// The key from KeyHolder is handed to Asn1Type.setKey when the class loads.
	Asn1Type.setKey(KeyHolder.key);
}
}
