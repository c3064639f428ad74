/*
 * Models a two-value ASN.1 ENUMERATED whose only legal numbers are 0 and 1, each backed by one
 * shared instance made when the class loads. valueOf and the nested Decoder turn a decoded number
 * into that instance. encode refuses any other number before calling the base encoder. toString
 * and print give each value its label from the messages table. The class also holds the public
 * strictChecks flag that the sequence classes read on encode and decode.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class ESYAYeniSertifikaDurumu_durum extends Asn1Enumerated
{

	private static final long serialVersionUID = 55L;

	static {
		Asn1Type.setKey(KeyHolder.keyBytes);
	}

/**
 * Index 0 sits between label and value in print, 1 is the text for an unknown value, and 2 and 3
 * name values 0 and 1.
 */
static private final String[] messages;

    // Decodes the XOR-scrambled message strings
    static { String xorName = ""; char[] charArray = xorName.toCharArray(); 
        // Position-keyed XOR with this class's five keys; for example, position 9 gives 9 % 5 = 4
        // and the default key 103.
        int key = 0; int count = 0; if (charArray.length > 0) do { 
            char c = charArray[count]; 
                switch (count % 5) {
                    case 0: { c = (char) (c ^ 50); } break; 
                    case 1: { c = (char) (c ^ 100); } break; 
                    case 2: { c = (char) (c ^ 89); } break; 
                    case 3: { c = (char) (c ^ 78); } break; 
                    default: { c = (char) (c ^ 103); } 
                } 
            charArray[count] = c; count++; 
        } while (charArray.length > count); 
        xorName = new String(charArray); xorName = xorName.intern(); 
    messages =	new String[4]; messages[key++] = xorName; 
    
    xorName = ""; charArray = xorName.toCharArray(); count = 0; if (charArray.length > 0) do { 
            char c = charArray[count]; 
                switch (count % 5) {
                    case 0: { c = (char) (c ^ 50); } break; 
                    case 1: { c = (char) (c ^ 100); } break; 
                    case 2: { c = (char) (c ^ 89); } break; 
                    case 3: { c = (char) (c ^ 78); } break; 
                    default: { c = (char) (c ^ 103); } 
                } 
            charArray[count] = c; count++; 
        } while (charArray.length > count); 
        xorName = new String(charArray); xorName = xorName.intern(); 
    messages[key++] = xorName; 
    
    xorName = ""; charArray = xorName.toCharArray(); count = 0; if (charArray.length > 0) do { 
            char c = charArray[count]; 
                switch (count % 5) {
                    case 0: { c = (char) (c ^ 50); } break; 
                    case 1: { c = (char) (c ^ 100); } break; 
                    case 2: { c = (char) (c ^ 89); } break; 
                    case 3: { c = (char) (c ^ 78); } break; 
                    default: { c = (char) (c ^ 103); } 
                } 
            charArray[count] = c; count++; 
        } while (charArray.length > count); 
        xorName = new String(charArray); xorName = xorName.intern(); 
    messages[key++] = xorName; 
    
    xorName = ""; charArray = xorName.toCharArray(); count = 0; if (charArray.length > 0) do { 
            char c = charArray[count]; 
                switch (count % 5) {
                    case 0: { c = (char) (c ^ 50); } break; 
                    case 1: { c = (char) (c ^ 100); } break; 
                    case 2: { c = (char) (c ^ 89); } break; 
                    case 3: { c = (char) (c ^ 78); } break; 
                    default: { c = (char) (c ^ 103); } 
                } 
            charArray[count] = c; count++; 
        } while (charArray.length > count); 
        xorName = new String(charArray); xorName = xorName.intern(); 
    messages[key++] = xorName; 
    
    }
	
	public static final int _ASKIDA = 0;
	public static final int _GECERLI = 1;

	/**
	 * Public and writable by any code; the sequence encode and decode methods read it, and they
	 * return normally only when it is false.
	 */
	public static boolean strictChecks = false;
	public static boolean controlFlag;


	/**
	 * Assigned in the static block at the end of the class, which runs after messages is built.
	 */
	protected static final ESYAYeniSertifikaDurumu_durum _askida;
	protected static final ESYAYeniSertifikaDurumu_durum _gecerli;


	protected ESYAYeniSertifikaDurumu_durum (int tagVal)
	{
		super (tagVal);
	}

	public static ESYAYeniSertifikaDurumu_durum askida ()
	{
		return _askida;
	}

	public static ESYAYeniSertifikaDurumu_durum gecerli ()
	{
		return _gecerli;
	}

	/**
	 * Returns the shared instances, so decoded values can be compared with askida() and gecerli()
	 * by reference; any number other than 0 or 1 throws Asn1InvalidEnumException.
	 */
	public static ESYAYeniSertifikaDurumu_durum valueOf
	(
	int tagval)

	{
		switch (tagval) {
		case _ASKIDA: return askida();
		case _GECERLI: return gecerli();
		default: throw 	new Asn1InvalidEnumException (tagval);
		}
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
	{
		 {
			try {
			// Checks the number first, so an instance holding, say, 5 throws
			// Asn1InvalidEnumException and writes nothing.
			if (value == _ASKIDA) {
			}
			else
			if (value == _GECERLI) {
			}
			else
				throw new Asn1InvalidEnumException (value);
			}
			catch (Asn1Exception ex) { throw ex; }
		}

		return super.encode (buffer, explicit);
	}

	public static class Decoder implements Asn1BerDecoder
	{
		public Asn1Type decode (Asn1BerDecodeBuffer buffer, boolean explicit,
			int len)

		{
			// Lets callers holding an Asn1BerDecoder get the shared instance from a tagged value,
			// with the same rejection of unknown numbers as valueOf.
			return valueOf (
				buffer.decodeEnumValue (explicit, len));
		}
	}

	public static final Decoder DECODER = new Decoder();

	/**
	 * Prints one line: the label, the separator, then the value's name from toString.
	 */
	public void print (PrintStream ps, String label, int indentCount)
	{
		indent (ps, indentCount);
		ps.println (label + messages[0] + toString());
	}

	// Return the string label for this enum value.
	public String toString ()
	{

		{
			try {
			// Unlike encode, an unknown number does not throw here but yields messages[1].
			if (value == _ASKIDA) {
				return messages[2];
			}
			else
			if (value == _GECERLI) {
				return messages[3];
			}
			else
				return messages[1];
			}
			catch (Asn1InvalidEnumException ex) { throw ex; }
		}
	}

	static
	{
		// Created once, so askida() and gecerli() always return these same objects.
		_askida = new ESYAYeniSertifikaDurumu_durum (0);
		_gecerli = new ESYAYeniSertifikaDurumu_durum (1);
	}
}
