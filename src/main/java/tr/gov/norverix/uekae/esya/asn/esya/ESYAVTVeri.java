/*
 * Converts a two-element ASN.1 SEQUENCE to and from BER: an INTEGER anahNo followed by an OCTET
 * STRING veri. decode reads the elements in that order. encode writes veri first, then anahNo,
 * then the SEQUENCE header, because each write goes in front of the bytes already in the buffer.
 * Both methods read the shared static flag ESYAYeniSertifikaDurumu_durum.strictChecks, and they
 * return normally only when it is false; otherwise they end in Asn1MissingRequiredException. The
 * messages table supplies the labels used by print and the exception texts.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class ESYAVTVeri extends Asn1Type
{



	private static final long serialVersionUID = 55L;

	static {
		Asn1Type.setKey(KeyHolder.keyBytes);
	}

/**
 * Seven strings filled by the block below: index 1 follows the type label in print, 2 and 0 label
 * anahNo and veri, 3 and 4 are decode error texts, and 5 and 6 are encode error texts.
 */
static private final String[] messages;

    // Decodes the XOR-scrambled message strings
    static { String xorName = ""; char[] charArray = xorName.toCharArray(); 
        // Each char is XORed with a key chosen by its position mod 5; for example, position 7
        // gives 7 % 5 = 2 and key 54. The result is interned and stored at slot key, which then
        // advances, so the seven blocks fill slots 0 to 6 in order.
        int key = 0; int count = 0; if (charArray.length > 0) do { 
            char c = charArray[count]; 
                switch (count % 5) {
                    case 0: { c = (char) (c ^ 15); } break; 
                    case 1: { c = (char) (c ^ 23); } break; 
                    case 2: { c = (char) (c ^ 54); } break; 
                    case 3: { c = (char) (c ^ 49); } break; 
                    default: { c = (char) (c ^ 81); } 
                } 
            charArray[count] = c; count++; 
        } while (charArray.length > count); 
        xorName = new String(charArray); xorName = xorName.intern(); 
    messages =	new String[7]; messages[key++] = xorName; 
    
    xorName = ""; charArray = xorName.toCharArray(); count = 0; if (charArray.length > 0) do { 
            char c = charArray[count]; 
                switch (count % 5) {
                    case 0: { c = (char) (c ^ 15); } break; 
                    case 1: { c = (char) (c ^ 23); } break; 
                    case 2: { c = (char) (c ^ 54); } break; 
                    case 3: { c = (char) (c ^ 49); } break; 
                    default: { c = (char) (c ^ 81); } 
                } 
            charArray[count] = c; count++; 
        } while (charArray.length > count); 
        xorName = new String(charArray); xorName = xorName.intern(); 
    messages[key++] = xorName; 
    
    xorName = ""; charArray = xorName.toCharArray(); count = 0; if (charArray.length > 0) do { 
            char c = charArray[count]; 
                switch (count % 5) {
                    case 0: { c = (char) (c ^ 15); } break; 
                    case 1: { c = (char) (c ^ 23); } break; 
                    case 2: { c = (char) (c ^ 54); } break; 
                    case 3: { c = (char) (c ^ 49); } break; 
                    default: { c = (char) (c ^ 81); } 
                } 
            charArray[count] = c; count++; 
        } while (charArray.length > count); 
        xorName = new String(charArray); xorName = xorName.intern(); 
    messages[key++] = xorName; 
    
    xorName = ""; charArray = xorName.toCharArray(); count = 0; if (charArray.length > 0) do { 
            char c = charArray[count]; 
                switch (count % 5) {
                    case 0: { c = (char) (c ^ 15); } break; 
                    case 1: { c = (char) (c ^ 23); } break; 
                    case 2: { c = (char) (c ^ 54); } break; 
                    case 3: { c = (char) (c ^ 49); } break; 
                    default: { c = (char) (c ^ 81); } 
                } 
            charArray[count] = c; count++; 
        } while (charArray.length > count); 
        xorName = new String(charArray); xorName = xorName.intern(); 
    messages[key++] = xorName; 
    
    xorName = ""; charArray = xorName.toCharArray(); count = 0; if (charArray.length > 0) do { 
            char c = charArray[count]; 
                switch (count % 5) {
                    case 0: { c = (char) (c ^ 15); } break; 
                    case 1: { c = (char) (c ^ 23); } break; 
                    case 2: { c = (char) (c ^ 54); } break; 
                    case 3: { c = (char) (c ^ 49); } break; 
                    default: { c = (char) (c ^ 81); } 
                } 
            charArray[count] = c; count++; 
        } while (charArray.length > count); 
        xorName = new String(charArray); xorName = xorName.intern(); 
    messages[key++] = xorName; 
    
    xorName = ""; charArray = xorName.toCharArray(); count = 0; if (charArray.length > 0) do { 
            char c = charArray[count]; 
                switch (count % 5) {
                    case 0: { c = (char) (c ^ 15); } break; 
                    case 1: { c = (char) (c ^ 23); } break; 
                    case 2: { c = (char) (c ^ 54); } break; 
                    case 3: { c = (char) (c ^ 49); } break; 
                    default: { c = (char) (c ^ 81); } 
                } 
            charArray[count] = c; count++; 
        } while (charArray.length > count); 
        xorName = new String(charArray); xorName = xorName.intern(); 
    messages[key++] = xorName; 
    
    xorName = ""; charArray = xorName.toCharArray(); count = 0; if (charArray.length > 0) do { 
            char c = charArray[count]; 
                switch (count % 5) {
                    case 0: { c = (char) (c ^ 15); } break; 
                    case 1: { c = (char) (c ^ 23); } break; 
                    case 2: { c = (char) (c ^ 54); } break; 
                    case 3: { c = (char) (c ^ 49); } break; 
                    default: { c = (char) (c ^ 81); } 
                } 
            charArray[count] = c; count++; 
        } while (charArray.length > count); 
        xorName = new String(charArray); xorName = xorName.intern(); 
    messages[key++] = xorName; 
    
    }

/**
 * First element, universal tag 2; encode throws when it is null.
 */
public Asn1Integer anahNo;

/**
 * Second element, universal tag 4; also required by encode.
 */
public Asn1OctetString veri;


	public ESYAVTVeri ()
	{
		init();
	}

	public ESYAVTVeri (long anahNoVar, byte[] veriVar)
	{
		anahNo = new Asn1Integer (anahNoVar);
		veri = new Asn1OctetString (veriVar);
	}

	public ESYAVTVeri (Asn1Integer anahNoVar,
		Asn1OctetString veriVar)

	{
		// Keeps the given objects themselves and accepts null; a null is only rejected when encode
		// runs.
		anahNo = anahNoVar;
		veri = veriVar;
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit,
		int len)

	{
		// Read once, so the whole call follows the flag value at entry.
		boolean e = ESYAYeniSertifikaDurumu_durum.strictChecks;

		try {
		Asn1BerDecodeContext con;
		// With explicit set, the SEQUENCE tag is matched here and len becomes its content length;
		// otherwise the caller passes the content length.
		if (explicit) { try {
			len = matchTag (buffer, Asn1Tag.SEQUENCE);
		}
		catch (Asn1Exception ex) {
			throw ex;
		}
 }
		// Clears both fields so nothing from an earlier decode survives a failure.
		init();
		con = new Asn1BerDecodeContext (buffer, len);
		IntHolder l = new IntHolder();
		// Matches universal class, primitive form, tag 2 within this sequence's len bytes and puts
		// the element's length in l.value.
		if (con.matchElemTag ((short)0, (short)0, 2, l, false)) {
			anahNo = new Asn1Integer();
			anahNo.decode (buffer, true, l.value);
			// With strictChecks true, control drops to the missing-required throw at the end even
			// though anahNo was read.
			if (!e) {
				if (con.matchElemTag ((short)0, (short)0, 4, l, false)) {
					veri = new Asn1OctetString();
					veri.decode (buffer, true, l.value);
					if (!e) {

						// If bytes remain after veri, a further INTEGER or OCTET STRING tag is
						// treated as a repeated or out-of-order element; any other trailing tag is
						// left unread.
						if (con.expired() == false) {
							Asn1Tag tag = buffer.peekTag();
							if (
								tag.equals ((short)0, (short)0, 2) ||
								tag.equals ((short)0, (short)0, 4)
							) {
								try {
								throw new Asn1SeqOrderException ();
								}
								catch (Asn1Exception ex) { throw ex; }
							}
						}
						return;
					}
				}
				// Reached when the next element is not an OCTET STRING, or when strictChecks is
				// true after veri was read.
				throw new Asn1MissingRequiredException (buffer, messages[3]);
			}
		}
		// Reached when the first element is not an INTEGER, or when strictChecks is true.
		throw new Asn1MissingRequiredException (buffer, messages[4]);
		}
		catch (Asn1Exception ex) { throw ex; }
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
	{
		boolean e = ESYAYeniSertifikaDurumu_durum.strictChecks;
		int sublen = 0;

		try {
		// veri goes first so that, once anahNo is written in front of it, the bytes read anahNo
		// then veri.
		if (veri != null ) {
			sublen += veri.encode (buffer, true);
		}
		else
		{ try {
			throw new Asn1MissingRequiredException (messages[6]);
		}
		catch (Asn1Exception ex) { throw ex; }
 }
		// With strictChecks true, encoding stops with an exception here, after veri's bytes are
		// already in the buffer.
		if (!e) {
		if (anahNo != null ) {
			sublen += anahNo.encode (buffer, true);
		}
		else
		{ try {
			throw new Asn1MissingRequiredException (messages[5]);
		}
		catch (Asn1Exception ex) { throw ex; }
 }
		if (!e) {
		if (explicit) {
			// sublen is the content length at this point; for example, a 3-byte INTEGER and a
			// 6-byte OCTET STRING give 9, a 2-byte header is added, and 11 is returned.
			sublen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, sublen);
		}
		return sublen;
}
		throw new Asn1MissingRequiredException (messages[5]);
}
		throw new Asn1MissingRequiredException (messages[6]);
		}
		catch (Asn1Exception ex) { throw ex; }
	}

	// Initialize all fields to null.
	public void init ()
	{
		anahNo = null;
		veri = null;
	}

	/**
	 * Prints the label line, then each non-null field one level deeper, then a closing line at the
	 * starting indent; null fields are skipped silently.
	 */
	public void print (PrintStream ps, String label, int indentCount)
	{
		try {
		indent (ps, indentCount);
		ps.println (label + messages[1]);
		try {
		if (anahNo != null) {
			anahNo.print (ps, messages[2], indentCount+1);
		}}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
		if (veri != null) {
			veri.print (ps, messages[0], indentCount+1);
		}
		}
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
