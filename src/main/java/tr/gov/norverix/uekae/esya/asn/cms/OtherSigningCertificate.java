/*
 * Holds a BER SEQUENCE and converts it to and from bytes. Its first member is a required sequence
 * of OtherCertID values, and its second is an optional sequence of PolicyInformation values.
 * decode reads the outer header, or takes a length from the caller, and then fills certs and
 * policies in that order. encode writes the members back to front into the buffer and then
 * prefixes the SEQUENCE header. print walks the same fields to produce a readable dump, and the
 * static initializer fills the label table and sets the runtime key when the class is initialized.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class OtherSigningCertificate extends Asn1Type
{	
	/**
	 * Required: encode throws when this is null, and decode throws when the first element is not a
	 * universal constructed SEQUENCE.
	 */
	public _SeqOfOtherCertID certs;
	
	/**
	 * Optional: when absent it stays null, and both encode and print skip it.
	 */
	public _SeqOfPolicyInformation policies;

	/**
		* Default constructor for the OtherSigningCertificate class.
	 */
		public OtherSigningCertificate()
		{
	init();
	}

		/**
	 * Initialize the member variables of the class.
			*/
				public void init()
						{
		certs = null;
		policies = null;
	}
	/**
	 * Leaves policies at its default of null, so the encoding carries only the certs sequence.
	 */
	public OtherSigningCertificate(_SeqOfOtherCertID certs)
	{
		this.certs = certs;
	}
	public OtherSigningCertificate(_SeqOfOtherCertID certs, _SeqOfPolicyInformation policies)
	{
		this.certs = certs;
		this.policies = policies;
	}
	/**
	 * When explicit is false, the outer tag is taken as already consumed and implTag is used as
	 * the content length.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implTag)
	{		
		int len;

		if (explicit) {
			len = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		else { // IMPLICIT
			len = implTag;
		}

		// Resets the fields so that a reused instance does not keep an old policies value when the
		// new input omits it.
		init();
		Asn1BerDecodeContext elem = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		
		// Decode certs
		if (elem.matchElemTag((short)0, (short) 32, 16, elemLen, false))
		{		
			certs = new _SeqOfOtherCertID();		
			certs.decode(buffer, true, elemLen.value);		
			if (CMSVersion.bypass != 0)
			{
				throw new Asn1MissingRequiredException(buffer, decodedStrings[0]);
			}
		}
		else
		{		
			throw new Asn1MissingRequiredException(buffer, decodedStrings[0]);
		}

		// Decode policies
		if (elem.matchElemTag((short)0, (short)32, 16, elemLen, false))
		{		
			policies = new _SeqOfPolicyInformation();		
			policies.decode(buffer, true, elemLen.value);		
		}

		// Decode check for unknown elements.
		if (!elem.expired()) {
			Asn1Tag elemTag = buffer.peekTag();
			if (
				(elemTag.equals((short) 0, (short)32, (int)16))
			){		
				throw new Asn1SeqOrderException();		
			}
		}		
	}

	/**
	 * The buffer fills from its end, so members are written in reverse order, and the return value
	 * is the number of bytes added. For example, policies at 20 bytes plus certs at 30 bytes gives
	 * 50, and the explicit SEQUENCE tag with a one-byte length adds 2, for a result of 52.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	{
		int totalLen = 0;

		if (policies != null) {
			totalLen += policies.encode(buffer, true);
		}

		if (certs != null) {
			totalLen += certs.encode(buffer, true);
			if (CMSVersion.bypass != 0) {
				throw new Asn1MissingRequiredException(decodedStrings[4]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(decodedStrings[4]);
		}

		if (explicit)
		{
			totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		}

		return totalLen;
	}

	
	/**	
	 * This function print (calling print function) Asn1Type object to a print stream.	
	 */	
	public void print(PrintStream outStream, String varName, int indentLevel)	
	{		
		// Prints the labelled header, then each non-null member one indent level deeper, then a
		// closing blank line at the original indent.
		indent(outStream, indentLevel);
		outStream.println(varName + decodedStrings[3]);		

		if (certs != null)
		{
		certs.print(outStream, decodedStrings[2], indentLevel+1);
		}
		if (policies != null)
		{
		policies.print(outStream, decodedStrings[1], indentLevel+1);
		}
		indent(outStream, indentLevel); 
		outStream.println("");
	}
	private	static	final long serialVersionUID = 55L;

	 /**
	  * Labels for error messages and print output, filled once by the static initializer.
	  */
	 static private final String[] decodedStrings;

	static {
		decodedStrings = new String[] {
			decodeString(""),
			decodeString(""),
			decodeString(""),
			decodeString(""),
			decodeString("")
		};
		Asn1Type.setKey(RuntimeKeyHolder.KEY);
	}

	/**
	 * Reverses the XOR masking applied to the string constants.
	 */
	private static String decodeString(String s)
	{
		char[] chars = s.toCharArray();
		// Each character is combined with one of five masks chosen by its index modulo 5, so the
		// pattern repeats every five characters.
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0: mask = 62; break;
				case 1: mask = 17; break;
				case 2: mask = 78; break;
				case 3: mask = 1; break;
				default: mask = 95; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
