/*
 * Models a CHOICE of five string types (UTF8, Printable, Teletex, Universal, BMP) whose text must
 * hold 1 to 128 characters, and encodes and decodes it with BER through the Asn1Choice base. The
 * static block fills the shared table elemNames and sets the runtime key when the class loads.
 * decode, encode, getElemName and print then take their error texts and labels from that table.
 * decode picks the option from the next tag and encode from the stored choiceID. Both read
 * AlgorithmIdentifier.branchFlag, which decides whether they stop after the matching option.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

import java.io.PrintStream;

public class X520Title
extends Asn1Choice
{

	/**
	 * Shared by all instances and written only in the static block; entries 1 to 5 feed encode's
	 * constraint messages, 6 to 10 decode's, 11 to 16 the option names from getElemName, and 0 the
	 * suffix printed by print.
	 */
	private static final String[] elemNames;
	/**
	 * Choice IDs stored through setElement and matched by the switch in encode; for example
	 * set_bmpString stores 5, so encode takes the BMPString case.
	 */
	public static final byte _BMPSTRING = 5;
	public static final byte _PRINTABLESTRING = 2;
	public static final byte _TELETEXSTRING = 3;
	public static final byte _UNIVERSALSTRING = 4;
	public static final byte _UTF8STRING = 1;
	private static final long serialVersionUID = 0x37L;

	static 
	{
		// Each outer pass converts one literal character by character, interns it and stores it at
		// index j; i starts at -1 so the first pass takes the default case and stores index 0, and
		// case 15 stores index 16, the last of the 17 slots, and leaves the loop.
		String a0[] = new String[17];
		String s = "";
		int i = -1;
		int j = 0;
		outer:
		do
		{
			char ac[] = s.toCharArray();
			int k = ac.length;
			int l = 0;
			boolean flag = false;
			if(k == 1)
				flag = true;
			do
			{
				if(flag)
				{
					for(int i1 = l; ; i1++)
					{
						int mod = i1 % 5;
						ac[i1] = (char)(ac[i1] ^ (mod == 0 ? 10 : mod == 1 ? 112 : mod == 2 ? 93 : mod == 3 ? 106 : 5));
						l++;
						// k is nonzero whenever this loop runs, so each entry changes exactly one
						// character; the enclosing do loop re-enters it until l reaches k.
						if(k != 0)
							break;
						i1 = k;
						flag = false;
					}

				}
				if(k <= l)
					break;
				flag = true;
			} while(true);
			String s1 = new String(ac);
			s1 = s1.intern();
			switch(i)
			{
			case 0: // '\0'
				a0[j] = s1;
				j++;
				i = 1;
				s = "";
				break;

			case 1: // '\001'
				a0[j] = s1;
				j++;
				i = 2;
				s = "";
				break;

			case 2: // '\002'
				a0[j] = s1;
				j++;
				i = 3;
				s = "";
				break;

			case 3: // '\003'
				a0[j] = s1;
				j++;
				i = 4;
				s = "";
				break;

			case 4: // '\004'
				a0[j] = s1;
				j++;
				i = 5;
				s = "";
				break;

			case 5: // '\005'
				a0[j] = s1;
				j++;
				i = 6;
				s = "";
				break;

			case 6: // '\006'
				a0[j] = s1;
				j++;
				i = 7;
				s = "";
				break;

			case 7: // '\007'
				a0[j] = s1;
				j++;
				i = 8;
				s = "";
				break;

			case 8: // '\b'
				a0[j] = s1;
				j++;
				i = 9;
				s = "";
				break;

			case 9: // '\t'
				a0[j] = s1;
				j++;
				i = 10;
				s = "";
				break;

			case 10: // '\n'
				a0[j] = s1;
				j++;
				i = 11;
				s = "";
				break;

			case 11: // '\013'
				a0[j] = s1;
				j++;
				i = 12;
				s = "";
				break;

			case 12: // '\f'
				a0[j] = s1;
				j++;
				i = 13;
				s = "";
				break;

			case 13: // '\r'
				a0[j] = s1;
				j++;
				i = 14;
				s = "";
				break;

			case 14: // '\016'
				a0[j] = s1;
				j++;
				i = 15;
				s = "";
				break;

			case 15: // '\017'
				a0[j] = s1;
				break outer;

			default:
				a0[j] = s1;
				j++;
				i = 0;
				s = "";
				break;
			}
		} while(true);
		elemNames = a0;
		// Runs once at class load, after elemNames is assigned, handing KeyHolder.key to
		// Asn1Type.setKey.
		Asn1Type.setKey(KeyHolder.key);
	}

	public X520Title()
	{
	}

	/**
	 * byte0 is passed on unchecked, so it must match asn1type's class; otherwise the cast in
	 * encode throws ClassCastException.
	 */
	public X520Title(byte byte0, Asn1Type asn1type)
	{
		setElement(byte0, asn1type);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
	{
		// when set, a decoded option does not end the choice and the next tag checks still run
		boolean flag1 = AlgorithmIdentifier.branchFlag;
		Asn1Tag asn1tag = new Asn1Tag();
		// Marks the position before the tag so each branch can reset and let the option's own
		// decode read tag and length again, since it is called with explicit tagging.
		asn1berdecodebuffer.mark(8);
		int j = asn1berdecodebuffer.decodeTagAndLength(asn1tag);
		// Byte count after the header; it is compared with the count after the option decode to
		// check the length.
		int k = asn1berdecodebuffer.getByteCount();
label0:
		{
			// Universal class, primitive form, tag 12 (UTF8String); the later checks use 19
			// PrintableString, 20 TeletexString, 28 UniversalString and 30 BMPString.
			if(asn1tag.equals((short)0, (short)0, 12))
			{
				asn1berdecodebuffer.reset();
				Asn1UTF8String asn1utf8string = new Asn1UTF8String();
				asn1utf8string.decode(asn1berdecodebuffer, true, j);
				// A decoded length of 0 or above 128 is rejected with that option's name from
				// elemNames; a 129-character UTF8String throws even though it decoded.
				if(asn1utf8string.getLength() < 1)
					throw new Asn1ConsVioException(elemNames[8], asn1utf8string.getLength());
				if(asn1utf8string.getLength() > 128)
					throw new Asn1ConsVioException(elemNames[8], asn1utf8string.getLength());
				setElement(1, asn1utf8string);
				if(!flag1)
					break label0;
			}
			if(asn1tag.equals((short)0, (short)0, 19))
			{
				asn1berdecodebuffer.reset();
				Asn1PrintableString asn1printablestring = new Asn1PrintableString();
				asn1printablestring.decode(asn1berdecodebuffer, true, j);
				if(asn1printablestring.getLength() < 1)
					throw new Asn1ConsVioException(elemNames[9], asn1printablestring.getLength());
				if(asn1printablestring.getLength() > 128)
					throw new Asn1ConsVioException(elemNames[9], asn1printablestring.getLength());
				setElement(2, asn1printablestring);
				if(!flag1)
					break label0;
			}
			if(asn1tag.equals((short)0, (short)0, 20))
			{
				asn1berdecodebuffer.reset();
				Asn1T61String asn1t61string = new Asn1T61String();
				asn1t61string.decode(asn1berdecodebuffer, true, j);
				if(asn1t61string.getLength() < 1)
					throw new Asn1ConsVioException(elemNames[6], asn1t61string.getLength());
				if(asn1t61string.getLength() > 128)
					throw new Asn1ConsVioException(elemNames[6], asn1t61string.getLength());
				setElement(3, asn1t61string);
				if(!flag1)
					break label0;
			}
			if(asn1tag.equals((short)0, (short)0, 28))
			{
				asn1berdecodebuffer.reset();
				Asn1UniversalString asn1universalstring = new Asn1UniversalString();
				asn1universalstring.decode(asn1berdecodebuffer, true, j);
				if(asn1universalstring.getLength() < 1)
					throw new Asn1ConsVioException(elemNames[10], asn1universalstring.getLength());
				if(asn1universalstring.getLength() > 128)
					throw new Asn1ConsVioException(elemNames[10], asn1universalstring.getLength());
				setElement(4, asn1universalstring);
				if(!flag1)
					break label0;
			}
			if(asn1tag.equals((short)0, (short)0, 30))
			{
				asn1berdecodebuffer.reset();
				Asn1BMPString asn1bmpstring = new Asn1BMPString();
				asn1bmpstring.decode(asn1berdecodebuffer, true, j);
				if(asn1bmpstring.getLength() < 1)
					throw new Asn1ConsVioException(elemNames[7], asn1bmpstring.getLength());
				if(asn1bmpstring.getLength() > 128)
					throw new Asn1ConsVioException(elemNames[7], asn1bmpstring.getLength());
				setElement(5, asn1bmpstring);
				if(!flag1)
					break label0;
			}
			// Reached when the tag matches none of the five options, or, with branchFlag set,
			// after the matching option has been stored.
			throw new Asn1InvalidChoiceOptionException(asn1berdecodebuffer, asn1tag);
		}
		// Bytes consumed since k; unless j is -9999, this must equal the length read from the
		// header, or Asn1InvalidLengthException is thrown.
		int l = asn1berdecodebuffer.getByteCount() - k;
		if(j != -9999 && j != l)
			throw new Asn1InvalidLengthException();
	}

	@Override
	public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
	{
		// when set, each option falls through to the next one instead of returning
		boolean flag1 = AlgorithmIdentifier.branchFlag;
		int i = 0;
		// choiceID picks the alternative, and the element is cast to that alternative's type, so
		// it must have been stored under the matching ID.
		switch(choiceID)
		{
		case 1:
			Asn1UTF8String asn1utf8string = (Asn1UTF8String)getElement();
			// Bounds are checked before anything is written, so a rejected value adds nothing to
			// the buffer.
			if(asn1utf8string.getLength() < 1)
				throw new Asn1ConsVioException(elemNames[3], asn1utf8string.getLength());
			if(asn1utf8string.getLength() > 128)
				throw new Asn1ConsVioException(elemNames[3], asn1utf8string.getLength());
			// true makes the string write its own universal tag; the byte count it returns becomes
			// this method's result.
			i += asn1utf8string.encode(asn1berencodebuffer, true);
			if(!flag1)
				return i;
		case 2:
			Asn1PrintableString asn1printablestring = (Asn1PrintableString)getElement();
			if(asn1printablestring.getLength() < 1)
				throw new Asn1ConsVioException(elemNames[5], asn1printablestring.getLength());
			if(asn1printablestring.getLength() > 128)
				throw new Asn1ConsVioException(elemNames[5], asn1printablestring.getLength());
			i += asn1printablestring.encode(asn1berencodebuffer, true);
			if(!flag1)
				return i;
		case 3:
			Asn1T61String asn1t61string = (Asn1T61String)getElement();
			if(asn1t61string.getLength() < 1)
				throw new Asn1ConsVioException(elemNames[1], asn1t61string.getLength());
			if(asn1t61string.getLength() > 128)
				throw new Asn1ConsVioException(elemNames[1], asn1t61string.getLength());
			i += asn1t61string.encode(asn1berencodebuffer, true);
			if(!flag1)
				return i;
		case 4:
			Asn1UniversalString asn1universalstring = (Asn1UniversalString)getElement();
			if(asn1universalstring.getLength() < 1)
				throw new Asn1ConsVioException(elemNames[4], asn1universalstring.getLength());
			if(asn1universalstring.getLength() > 128)
				throw new Asn1ConsVioException(elemNames[4], asn1universalstring.getLength());
			i += asn1universalstring.encode(asn1berencodebuffer, true);
			if(!flag1)
				return i;
		case 5:
			Asn1BMPString asn1bmpstring = (Asn1BMPString)getElement();
			if(asn1bmpstring.getLength() < 1)
				throw new Asn1ConsVioException(elemNames[2], asn1bmpstring.getLength());
			if(asn1bmpstring.getLength() > 128)
				throw new Asn1ConsVioException(elemNames[2], asn1bmpstring.getLength());
			i += asn1bmpstring.encode(asn1berencodebuffer, true);
			if(!flag1)
				return i;
			break;
		default:
			break;
		}
		// Reached for any choiceID outside 1 to 5.
		throw new Asn1InvalidChoiceOptionException();
	}

	@Override
	public String getElemName()
	{
		// Maps choiceID 1 to 5 to entries 14, 15, 16, 12 and 11; any other ID returns entry 13.
		int i = choiceID;
		if(i == 1)
			return elemNames[14];
		if(i == 2)
			return elemNames[15];
		if(i == 3)
			return elemNames[16];
		if(i == 4)
			return elemNames[12];
		if(i == 5)
			return elemNames[11];
		return elemNames[13];
	}

	@Override
	public void print(PrintStream printstream, String s, int i)
	{
		// Prints s and the suffix from elemNames[0] at depth i, then the element one level deeper
		// under its option name, then an indented empty line; with no element only the two framing
		// lines appear.
		indent(printstream, i);
		printstream.println((new StringBuilder()).append(s).append(elemNames[0]).toString());
		if(element != null)
			element.print(printstream, getElemName(), i + 1);
		indent(printstream, i);
		printstream.println("");
	}

	/**
	 * Each setter stores its value under the fixed ID from the constants above, the same ID that
	 * decode uses for that type.
	 */
	public void set_bmpString(Asn1BMPString asn1bmpstring)
	{
		setElement(5, asn1bmpstring);
	}

	public void set_printableString(Asn1PrintableString asn1printablestring)
	{
		setElement(2, asn1printablestring);
	}

	public void set_teletexString(Asn1T61String asn1t61string)
	{
		setElement(3, asn1t61string);
	}

	public void set_universalString(Asn1UniversalString asn1universalstring)
	{
		setElement(4, asn1universalstring);
	}

	public void set_utf8String(Asn1UTF8String asn1utf8string)
	{
		setElement(1, asn1utf8string);
	}
}
