/*
 * Holds and BER-codes a two-element SEQUENCE: an AlgorithmIdentifier followed by a bit string.
 * decode reads the outer SEQUENCE header when asked, clears both fields through init, then reads
 * the two elements in order inside a length-bounded context. encode writes them back to front so
 * that the header comes last. print writes an indented dump, and a static block builds the name
 * table used by print and by the exceptions.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PKMACValue extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Required first element; it is null until set or decoded, and encode throws while it is still
	 * null.
	 */
	public AlgorithmIdentifier algId;
	public Asn1BitString value;

	public PKMACValue() {
		init();
	}

	public PKMACValue(
	AlgorithmIdentifier algId,
	Asn1BitString value) {
		this.algId = algId;
		this.value = value;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicitLength) {
		// shared control flag; every check on it is skipped while it is zero
		int flag = CertId.controlFlag;
		// With explicit false the caller has already consumed the SEQUENCE tag and passes its
		// content length; otherwise matchTag reads the tag and returns that length.
		int elemLen = implicitLength;
		if (explicit) {
			elemLen = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
		}

		init();

		// The context limits the following matches to elemLen bytes, so expired() later tells
		// whether the SEQUENCE body is used up.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer, elemLen);
		IntHolder by = new IntHolder();

		// Class 0, form 32, number 16 is the universal constructed SEQUENCE tag; on a match
		// by.value receives the element's length, which is passed to its decode.
		if (! context.matchElemTag((short)0, (short)32, 16, by, false))
		{
			throw new Asn1MissingRequiredException(decodeBuffer, elementNameStrings[6]);
		}
		algId = new AlgorithmIdentifier();
		algId.decode(decodeBuffer, true, by.value);
		if (flag != 0)
		{
			throw new Asn1MissingRequiredException(decodeBuffer, elementNameStrings[6]);
		}

		// Class 0, primitive form, number 3 is the universal BIT STRING tag.
		if (! context.matchElemTag((short)0, (short)0, 3, by, false))
		{
			throw new Asn1MissingRequiredException(decodeBuffer, elementNameStrings[5]);
		}
		value = new Asn1BitString();
		value.decode(decodeBuffer, true, by.value);
		if (flag != 0)
		{
			throw new Asn1MissingRequiredException(decodeBuffer, elementNameStrings[5]);
		}

		// Leftover bytes in the body are rejected only when they start with one of the two element
		// tags, that is a repeated or reordered element; a different tag is peeked but left
		// unread.
		if (! context.expired())
		{
			Asn1Tag nxtTag = decodeBuffer.peekTag();
			if ((nxtTag.equals((short)0, (short)32, 16)) ||
					(nxtTag.equals((short)0, (short)0, 3)))
			{
				throw new Asn1SeqOrderException();
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
{
	int flag = CertId.controlFlag;
	int size = 0;

	try {
		// Each content is written before its tag and length, so the buffer fills from its end:
		// encoding value first places algId ahead of it in the output.
		if (value != null) {
			size += value.encode(encodeBuffer, true);
		}
		else
		{
			throw new Asn1MissingRequiredException(elementNameStrings[1]);
		}
		if (flag != 0) {
			throw new Asn1MissingRequiredException(elementNameStrings[1]);
		}
		if (algId != null) {
			size += algId.encode(encodeBuffer, true);
		}
		else
		{
			throw new Asn1MissingRequiredException(elementNameStrings[0]);
		}
		if (flag != 0) {
			throw new Asn1MissingRequiredException(elementNameStrings[0]);
		}
		if (explicit) {
			// size already covers both elements here, so the SEQUENCE length equals their combined
			// encoded size; the returned total adds the header bytes.
			size += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
		}
		return size;
	} catch (RuntimeException ee)
{
	throw ee;
}
}

	/**
	 * decode calls this first so that a reused object drops fields left from an earlier decode.
	 */
	public void init()
	{
		algId = null;
		value = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		try {
			indent(out, level);
			out.println(varName + elementNameStrings[4]);

			// Null elements are skipped, so a partly built value still prints.
			if (algId != null) {
				algId.print(out, elementNameStrings[2], level + 1);
			}

			if (value != null) {
				value.print(out, elementNameStrings[3], level + 1);
			}
		}
		catch (Asn1MissingRequiredException m)
		{
			throw m;
		}

		indent(out, level);
		out.println("");
	}

	private static final String[] elementNameStrings;
static {
	// element names are kept masked and are unmasked once when the class loads
	String[] masked = { "", "", "", "", "", "", "" };
	String[] names = new String[masked.length];
	for (int n = 0; n < masked.length; n++) {
		char[] chars = masked[n].toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int mask;
			// Each character is XORed with a mask chosen by its position modulo 5; positions 1 and
			// 4 share the default mask.
			switch (j % 5) {
			case 0:
				mask = 104;
				break;
			case 2:
				mask = 77;
				break;
			case 3:
				mask = 33;
				break;
			default:
				mask = 48;
				break;
			}
			chars[j] = (char) (chars[j] ^ mask);
		}
		names[n] = new String(chars).intern();
	}
	elementNameStrings = names;
	// The key from KeyHolder is handed to Asn1Type.setKey when the class loads.
	Asn1Type.setKey(KeyHolder.key);
}
}
