/*
 * Converts an ASN.1 SEQUENCE holding a single ENUMERATED element, durum, to and from BER. decode
 * matches the SEQUENCE header when explicit is set, then reads the enumeration and maps its number
 * through valueOf to one of the shared ESYAYeniSertifikaDurumu_durum instances. encode writes
 * durum and then puts the SEQUENCE header in front of it. Both methods finish normally only while
 * ESYAYeniSertifikaDurumu_durum.strictChecks is false.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class ESYAYeniSertifikaDurumu extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	static {
		Asn1Type.setKey(KeyHolder.keyBytes);
	}

/**
 * Four strings from the block below: 0 is the decode error text, 3 is the encode error text, 2
 * follows the type label in print, and 1 labels durum.
 */
static private final String[] messages;

    // Decodes the XOR-scrambled message strings
    static { String xorName = ""; char[] charArray = xorName.toCharArray(); 
        // Same position-keyed XOR as the other classes, with its own five keys; for example,
        // position 3 gives 3 % 5 = 3 and key 109. Slots fill 0 to 3 in order.
        int key = 0; int count = 0; if (charArray.length > 0) do { 
            char c = charArray[count]; 
                switch (count % 5) {
                    case 0: { c = (char) (c ^ 97); } break; 
                    case 1: { c = (char) (c ^ 37); } break; 
                    case 2: { c = (char) (c ^ 81); } break; 
                    case 3: { c = (char) (c ^ 109); } break; 
                    default: { c = (char) (c ^ 62); } 
                } 
            charArray[count] = c; count++; 
        } while (charArray.length > count); 
        xorName = new String(charArray); xorName = xorName.intern(); 
    messages =	new String[4]; messages[key++] = xorName; 
    
    xorName = ""; charArray = xorName.toCharArray(); count = 0; if (charArray.length > 0) do { 
            char c = charArray[count]; 
                switch (count % 5) {
                    case 0: { c = (char) (c ^ 97); } break; 
                    case 1: { c = (char) (c ^ 37); } break; 
                    case 2: { c = (char) (c ^ 81); } break; 
                    case 3: { c = (char) (c ^ 109); } break; 
                    default: { c = (char) (c ^ 62); } 
                } 
            charArray[count] = c; count++; 
        } while (charArray.length > count); 
        xorName = new String(charArray); xorName = xorName.intern(); 
    messages[key++] = xorName; 
    
    xorName = ""; charArray = xorName.toCharArray(); count = 0; if (charArray.length > 0) do { 
            char c = charArray[count]; 
                switch (count % 5) {
                    case 0: { c = (char) (c ^ 97); } break; 
                    case 1: { c = (char) (c ^ 37); } break; 
                    case 2: { c = (char) (c ^ 81); } break; 
                    case 3: { c = (char) (c ^ 109); } break; 
                    default: { c = (char) (c ^ 62); } 
                } 
            charArray[count] = c; count++; 
        } while (charArray.length > count); 
        xorName = new String(charArray); xorName = xorName.intern(); 
    messages[key++] = xorName; 
    
    xorName = ""; charArray = xorName.toCharArray(); count = 0; if (charArray.length > 0) do { 
            char c = charArray[count]; 
                switch (count % 5) {
                    case 0: { c = (char) (c ^ 97); } break; 
                    case 1: { c = (char) (c ^ 37); } break; 
                    case 2: { c = (char) (c ^ 81); } break; 
                    case 3: { c = (char) (c ^ 109); } break; 
                    default: { c = (char) (c ^ 62); } 
                } 
            charArray[count] = c; count++; 
        } while (charArray.length > count); 
        xorName = new String(charArray); xorName = xorName.intern(); 
    messages[key++] = xorName; 
    
    }
	/**
	 * Required element; null means unset and makes encode throw.
	 */
	public ESYAYeniSertifikaDurumu_durum durum = null;
	public ESYAYeniSertifikaDurumu ()
	{
		init();
	}

	public ESYAYeniSertifikaDurumu (ESYAYeniSertifikaDurumu_durum durumVar)
	{
		// Stores the given instance; null is accepted until encode runs.
		durum = durumVar;
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit,
		int len)

	{
		Asn1BerDecodeContext con;

		if (explicit) { try {
			// Consumes the SEQUENCE tag and replaces len with its content length; with explicit
			// false, the caller has already read the header.
			len = matchTag (buffer, Asn1Tag.SEQUENCE);
		}
		catch (Asn1Exception ex) {
			throw ex;
		}
 }
		// Cleared first so a failed decode leaves durum null rather than an older value.
		init();
		con = new Asn1BerDecodeContext (buffer, len);
		IntHolder l = new IntHolder();
		// Tag 10 is universal ENUMERATED; l.value receives the element length.
		if (con.matchElemTag ((short)0, (short)0, 10, l, false)) {
			// valueOf returns a shared instance for 0 or 1 and throws Asn1InvalidEnumException for
			// any other number, such as 2.
			durum =	ESYAYeniSertifikaDurumu_durum.valueOf
			(
			buffer.decodeEnumValue (Asn1Enumerated.TAG, true, l.value));
			if (!ESYAYeniSertifikaDurumu_durum.strictChecks) {
				// A second ENUMERATED tag right after durum inside the same sequence means a
				// repeated element and is reported as out of order; other trailing tags are left
				// alone.
				if (con.expired() == false) {
					Asn1Tag tag = buffer.peekTag();
					try {
					if (tag.equals ((short)0, (short)0, 10)) {
						throw new Asn1SeqOrderException ();
					}}
					catch (Asn1Exception ex) { throw ex; }
				}
				return;
			}
		}
		try {
			// Reached when no ENUMERATED element starts the sequence, or when strictChecks is true
			// after durum was read.
			throw new Asn1MissingRequiredException (buffer, messages[0]);
		}
		catch (Asn1Exception ex) { throw ex; }
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
	{
		int sublen = 0;
	try {
		if (durum != null ) {
			sublen += durum.encode
			(
			buffer, true);
		}
		else
		{ try {
			throw new Asn1MissingRequiredException (messages[3]);
		}
		catch (Asn1Exception ex) { throw ex; }
 }
		// With strictChecks true, the bytes of durum stay in the buffer and the call ends in an
		// exception.
		if (!ESYAYeniSertifikaDurumu_durum.strictChecks) {
		if (explicit) {
			// For example, durum encoded as 3 bytes gives sublen 3, and the 2-byte SEQUENCE header
			// brings the returned total to 5.
			sublen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, sublen);
		}
		return sublen;
}
		throw new Asn1MissingRequiredException (messages[3]);
}
		catch (Asn1Exception ex) { throw ex; }
	}

	// Initialize all fields to null.
	public void init ()
	{
		durum = null;
	}

	/**
	 * Prints the label line, then durum one level deeper when set, then a closing line at the
	 * starting indent.
	 */
	public void print (PrintStream ps, String label, int indentCount)
	{
		try {
		indent (ps, indentCount);
		ps.println (label + messages[2]);
		try {
		if (durum != null) {
			durum.print (ps, messages[1], indentCount+1);
		}}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		indent (ps, indentCount);
		ps.println ("");
		}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
	}
}
