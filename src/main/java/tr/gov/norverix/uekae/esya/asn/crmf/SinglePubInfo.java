/*
 * Encodes and decodes the CRMF SinglePubInfo SEQUENCE in BER. It holds a required INTEGER
 * publication method in pubMethod and an optional GeneralName location in pubLocation, with null
 * marking an absent field. decode clears both fields with init, reads pubMethod, and reads
 * pubLocation only if a GeneralName tag comes next. encode writes pubLocation before pubMethod and
 * then the SEQUENCE header. print labels each field from elementNames, which the static
 * initializer fills through unmask.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class SinglePubInfo extends Asn1Type {

	/**
	 * After init both fields are null, the same state the field defaults give.
	 */
	public SinglePubInfo() {
		init();
	}
	  
	/**
	 * pubLocation stays null, so the optional location is left out when encoding.
	 */
	public SinglePubInfo(long val1) { 
		this.pubMethod = new SinglePubInfo_pubMethod(val1);
	}

	public SinglePubInfo(long val1, GeneralName val2) { 
		this.pubMethod = new SinglePubInfo_pubMethod(val1);
		this.pubLocation = val2;
	}

	public SinglePubInfo(SinglePubInfo_pubMethod val1) { 
		this.pubMethod = val1;
	}

	public SinglePubInfo(SinglePubInfo_pubMethod val1, GeneralName val2) { 
		this.pubMethod = val1;
		this.pubLocation = val2;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer berdecodebuffer, boolean flag, int i)
	{
		// With flag set, the universal SEQUENCE tag must come first and i becomes its content
		// length; with flag clear, the caller passes the length it has already read.
		try {
			if(flag)
				i = Asn1Type.matchTag(berdecodebuffer, Asn1Tag.SEQUENCE);
		} catch (Asn1Exception e) {
			throw e;
		}
		init();
		// The context bounds the element reads to i bytes, so expired() reports when the SEQUENCE
		// content is used up.
		Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(berdecodebuffer, i);
		IntHolder intholder = new IntHolder();
		try {
		// Universal class, primitive form, tag 2 is INTEGER, so pubMethod must be the first
		// element; if it is absent, a missing-required exception naming elementNames[0] is thrown.
		if(asn1berdecodecontext.matchElemTag((short)0, (short)0, 2, intholder, false))
		{
			pubMethod = new SinglePubInfo_pubMethod();
			pubMethod.decode(berdecodebuffer, true, intholder.value);
			if(CertId.guardFlag != 0)
				throw new Asn1MissingRequiredException(berdecodebuffer, elementNames[0]);
		} else
		{
			throw new Asn1MissingRequiredException(berdecodebuffer, elementNames[0]);
		}
		if(!asn1berdecodecontext.expired())
		{
			// The tested tags are the context tags [0] to [8] of GeneralName's alternatives:
			// constructed for [0], [3], [4] and [5], and primitive for the rest. Any other tag
			// leaves pubLocation null.
			com.solnero.asn1j.runtime.Asn1Tag asn1tag = berdecodebuffer.peekTag();
				if(asn1tag.equals((short)128, (short)32, 0)) {
			pubLocation = new GeneralName();
					pubLocation.decode(berdecodebuffer, true, intholder.value);
					}
				else if(asn1tag.equals((short)128, (short)0, 1)) {
			pubLocation = new GeneralName();
					pubLocation.decode(berdecodebuffer, true, intholder.value);
					}
				else if(asn1tag.equals((short)128, (short)0, 2)) {
			pubLocation = new GeneralName();
					pubLocation.decode(berdecodebuffer, true, intholder.value);
					}
				else if(asn1tag.equals((short)128, (short)32, 3)) {
			pubLocation = new GeneralName();
					pubLocation.decode(berdecodebuffer, true, intholder.value);
					}
				else if(asn1tag.equals((short)128, (short)32, 4)) {
			pubLocation = new GeneralName();
					pubLocation.decode(berdecodebuffer, true, intholder.value);
					}
				else if(asn1tag.equals((short)128, (short)32, 5)) {
			pubLocation = new GeneralName();
					pubLocation.decode(berdecodebuffer, true, intholder.value);
					}
				else if(asn1tag.equals((short)128, (short)0, 6)) {
			pubLocation = new GeneralName();
					pubLocation.decode(berdecodebuffer, true, intholder.value);
					}
				else if(asn1tag.equals((short)128, (short)0, 7)) {
			pubLocation = new GeneralName();
					pubLocation.decode(berdecodebuffer, true, intholder.value);
					}
				else if(asn1tag.equals((short)128, (short)0, 8))
		{
			pubLocation = new GeneralName();
			pubLocation.decode(berdecodebuffer, true, intholder.value);
		}
		}
		// If bytes remain and the next tag is another INTEGER, the element is out of order and an
		// Asn1SeqOrderException is thrown.
		if(!asn1berdecodecontext.expired()) {
			com.solnero.asn1j.runtime.Asn1Tag asn1tag1 = berdecodebuffer.peekTag();
			if(asn1tag1.equals((short)0, (short)0, 2))
				throw new Asn1SeqOrderException();
		}
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer berencodebuffer, boolean flag)
	{
		// Fields are written last to first, and the SEQUENCE header comes after both because its
		// length i is the sum of their byte counts. For example, 3 bytes for pubMethod and 10 for
		// pubLocation give i = 13 before the header. With flag clear, the header is left to the
		// caller.
		int i = 0;
		if(pubLocation != null)
			i += pubLocation.encode(berencodebuffer, true);
		if(pubMethod != null)
		{
			i += pubMethod.encode(berencodebuffer, true);
			try {
			// Encoding goes on only while CertId.guardFlag is zero; otherwise, as with a null
			// pubMethod, a missing-required exception naming elementNames[4] is thrown.
			if(CertId.guardFlag == 0)
			{
				if(flag)
					i += berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
			} else
			{
				throw new Asn1MissingRequiredException(elementNames[4]);
			}
			} catch (Asn1Exception e) {
				throw e;
			}
		} else
		{
			throw new Asn1MissingRequiredException(elementNames[4]);
		}
		return i;
	}

	/**
	 * decode calls this first, so no value from an earlier decode survives into the new one.
	 */
	public void init()
	{
		pubMethod = null;
		pubLocation = null;
	}

	@Override
	public void print(PrintStream printstream, String s, int i)
	{
		// Prints the heading at indent i, then each present field one level deeper under its label
		// (elementNames[2] for pubMethod, elementNames[1] for pubLocation), then an indented empty
		// line.
		try {
		indent(printstream, i);
		printstream.println(s + elementNames[3]);
		if(pubMethod != null)
			pubMethod.print(printstream, elementNames[2], i + 1);
				} catch (Asn1MissingRequiredException e) {
					throw e;
				}
		try {
		if(pubLocation != null)
			pubLocation.print(printstream, elementNames[1], i + 1);
				} catch (Asn1MissingRequiredException e) {
					throw e;
				}
		indent(printstream, i);
		printstream.println("");
	}

	/**
	 * Required for encoding; null means not set.
	 */
	public SinglePubInfo_pubMethod pubMethod;
	/**
	 * Optional; null means absent from the encoding.
	 */
	public GeneralName pubLocation;

	/**
	 * Labels for errors and printing: slot 0 in decode errors, slots 1 and 2 for the fields, slot
	 * 3 as the print heading, and slot 4 in encode errors.
	 */
	private static final String elementNames[];

	private static final long serialVersionUID = 55L;

	// Reveals a masked string: each character is XORed with a key chosen by its position.
	private static String unmask(String s)
	{
		char[] ac = s.toCharArray();
		int k = 0;
		if (ac.length > 0) do {
			int key;
			// Keys cycle 46, 16, 63, 25, 125 by position modulo 5; for example, position 6 uses
			// 16.
			switch(k % 5)
			{
			case 0:
				key = 46;
				break;
			case 1:
				key = 16;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 25;
				break;
			default:
				key = 125;
				break;
			}
			ac[k] = (char)(ac[k] ^ key);
			k++;
		} while(k < ac.length);
		return (new String(ac)).intern();
	}

	/**
	 * Fills elementNames once at class initialization, then passes DecodeKeys.key to
	 * Asn1Type.setKey.
	 */
	static 
	{
		String[] names = new String[5];
		names[0] = unmask("");
		names[1] = unmask("");
		names[2] = unmask("");
		names[3] = unmask("");
		names[4] = unmask("");
		elementNames = names;
		Asn1Type.setKey(DecodeKeys.key);
	}


}
