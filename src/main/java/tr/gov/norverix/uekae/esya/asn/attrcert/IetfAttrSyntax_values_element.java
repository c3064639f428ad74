/*
 * Holds one element of the values list as a BER CHOICE of an OCTET STRING, an OBJECT IDENTIFIER or
 * a UTF8String, told apart by universal tags 4, 6 and 12. decode reads the tag and length ahead,
 * rewinds, lets the matching type decode its own tag, and stores it with its choice id through
 * setElement. encode switches on choiceID to write the stored element. getElemName maps the choice
 * id to the label that print shows for the held element.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;

import java.io.PrintStream;

public class IetfAttrSyntax_values_element extends Asn1Choice {

	/**
	 * Choice ids passed to setElement and switched on in encode and getElemName.
	 */
	public static final byte _OCTETS =  1;
	public static final byte _OID =  2;
	public static final byte _STRING =  3;

	/**
	 * Leaves the choice empty; a set_ method or decode fills it.
	 */
	public IetfAttrSyntax_values_element() { }

	/** Constructor */
	public IetfAttrSyntax_values_element(byte p_choiceID, Asn1Type p_element) {
		setElement(p_choiceID, p_element);
	}


	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
	{
		Asn1Tag tag = new Asn1Tag();
		int len, actlen, prevlen;

		// Marks the position so that reset can rewind after the tag and length are read just
		// below.
		buffer.mark(8);
		len = buffer.decodeTagAndLength(tag);
		prevlen = buffer.getByteCount();
		choice: {
			// Universal class, primitive form, number 4: OCTET STRING.
			if (tag.equals((short)0, (short)0, 4)) {
				// Rewinds to the tag so the element decodes with explicit true and checks its own
				// tag and length.
				buffer.reset();
				Asn1OctetString element = new Asn1OctetString();
				element.decode(buffer, true, len);
				setElement((byte)_OCTETS, element);
				if (!IssuerSerial.disableChecks)
					break choice;
			} 
			// Universal primitive tag 6: OBJECT IDENTIFIER.
			if (tag.equals((short)0, (short)0, 6)) {
				buffer.reset();
				Asn1ObjectIdentifier element = new Asn1ObjectIdentifier();
				element.decode(buffer, true, len);
				setElement((byte)_OID, element);
				if (!IssuerSerial.disableChecks)
					break choice;
			} 
			// Universal primitive tag 12: UTF8String.
			if (tag.equals((short)0, (short)0, 12)) {
				buffer.reset();
				Asn1UTF8String element = new Asn1UTF8String();
				element.decode(buffer, true, len);
				setElement((byte)_STRING, element);
				if (!IssuerSerial.disableChecks)
					break choice;
			} 
			
			// A tag other than these options, for example an INTEGER (tag 2), is reported as an
			// invalid choice.
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}

		// Compares the bytes read since prevlen with the length read ahead, unless that length was
		// indefinite.
		actlen = buffer.getByteCount() - prevlen;
		// -9999 stands for an indefinite length
		if (len != -9999 && len != actlen)
			throw new Asn1InvalidLengthException();
	}

	/**
	 * Writes only the chosen element with its own universal tag; a CHOICE adds no tag of its own,
	 * so explicit is not used.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	{
		int totalLen = 0;
		
		switch (choiceID) {
		case  _OCTETS:
				totalLen += ((Asn1OctetString)getElement()).encode(buffer, true);
				if (!IssuerSerial.disableChecks)
					break;
			case  _OID:
				totalLen += ((Asn1ObjectIdentifier)getElement()).encode(buffer, true);
				if (!IssuerSerial.disableChecks)
					break;
			case  _STRING:
				totalLen += ((Asn1UTF8String)getElement()).encode(buffer,true);
				if (!IssuerSerial.disableChecks)
					break;
			default:
				throw new Asn1InvalidChoiceOptionException();
		}
		
		return totalLen;
	}

	public void print(PrintStream out, String varName, int level)
	{
		// Prints the option's label one level deeper and skips it when no element is set.
		indent(out, level);
		out.println(varName + strings[4]);
		try {
			if (element != null)
				element.print(out, getElemName(), level + 1);
		} catch (Exception e) {
			throw e;
		}

		indent(out, level);
		out.println("");
	}

	/**
	 * Maps the current choice id to its label in strings; any id outside the three options gets
	 * strings[2].
	 */
	public String getElemName()
	{
		try {
			switch (choiceID) {
			case  _OCTETS:
				return strings[3];
			case  _OID:
				return strings[0];
			case  _STRING:
				return strings[1];
			}
		} catch (Exception ex) {
			throw ex;
		}
		return strings[2];
	}

    /**
     * Each setter pairs the value with its matching choice id, so encode later casts it to the
     * right type.
     */
    public void set_octets (Asn1OctetString value) {
	setElement ((byte)_OCTETS, value);
    }


    public void set_oid (Asn1ObjectIdentifier value) {
	setElement ((byte)_OID, value);
    }


    public void set_string (Asn1UTF8String value) {
	setElement ((byte)_STRING, value);
    }


	private static final long serialVersionUID = 0x37L;
	private static final String[] strings;

	static {
		// Fills the five slots of strings in index order, one per pass, and writes the final slot
		// just before the loop exits.
		String[] decoded = new String[5];
		String string;
		int toRestore = -1;
		for (string = "";; string = "") {
			char[] unscrambled = string.toCharArray();
			for (int i = 0; i < unscrambled.length; i++) {
				unscrambled[i] = (char) (unscrambled[i] ^ new char[] { 94, 33, 120, 29, 93 }[i % 5]);
			}
			String tmpString = (new String(unscrambled)).intern();

			// the last string completes the array
			if (toRestore == 3) { // last string
				decoded[4] = tmpString;
				break; // get out of loop
			}

			switch (toRestore) {
			/*
			 * This code puts the next string decoded in
			 * the correct place in the string array
			 */
			case -1:
				// 1st string
				decoded[0] = tmpString;
				++toRestore;
				break;
			case 0:
				// 2nd string
				decoded[1] = tmpString;
				++toRestore;
				break;
			case 1:
				// 3rd string
				decoded[2] = tmpString;
				++toRestore;
				break;
			case 2:
				// 4th string
				decoded[3] = tmpString;
				++toRestore;
				break;
			}
		}
		strings = decoded;
		// initialize Asn1Type class
		Asn1Type.setKey(KeyConstants.key);
	}

}
