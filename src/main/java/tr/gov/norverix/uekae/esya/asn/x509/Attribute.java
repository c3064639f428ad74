/*
 * Maps an ASN.1 SEQUENCE of an object identifier and a set of values to Java, with BER decode, BER
 * encode, equality, hashing and an indented text dump. Both decode and encode require the two
 * fields in the order type, then values. init clears them at the start of each decode, so a decode
 * that fails part way leaves a partly filled object. The static table messages supplies the labels
 * and error texts that decode, encode and print pass along, and is filled once when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class Attribute extends Asn1Type{

	private static final long serialVersionUID = 55;
	/**
	 * Both public fields are null after init or the no-argument constructor, and encode throws if
	 * either is still null.
	 */
	public Asn1ObjectIdentifier type;
	public _SetOfAttributeValue values;
	
	public Attribute() {
		init();
	}
	
	public Attribute(int arcs[], _SetOfAttributeValue val2) {
		type = new Asn1ObjectIdentifier(arcs);
		values = val2;
	}
	
	public Attribute(Asn1ObjectIdentifier val1, _SetOfAttributeValue val2) {
		type = val1;
		values = val2;
	}
	
	/**
	 * When explicit is true, the SEQUENCE tag is matched and its length bounds the decode context.
	 * When it is false, implTag is used directly as that content length.
	 */
	public void decode(Asn1BerDecodeBuffer binBuf, boolean explicit, int implTag) {
		int i = implTag;
		int j = 0;
		if (explicit) {
		    try {
			    i = Asn1Type.matchTag(binBuf, Asn1Tag.SEQUENCE);
		    }
			catch (Asn1Exception e) {
			    throw e;
		    }
		}
		// Resets both fields so that nothing from an earlier decode survives into this one.
		init();
		
		Asn1BerDecodeContext berdecodecontext = new Asn1BerDecodeContext(binBuf, i);
		IntHolder intHolder = new IntHolder();
		try {
			// Universal class, primitive form, tag number 6 is OBJECT IDENTIFIER. The matched
			// length left in intHolder is handed to the component decoder.
			if (berdecodecontext.matchElemTag((short)0, (short)0, 6, intHolder, false)) {
				type = new Asn1ObjectIdentifier();
				type.decode(binBuf, true, intHolder.value);
			}
			else {
				throw new Asn1MissingRequiredException(binBuf, (messages[j+6] != null) ? messages[j+6] : null);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
		try {
			// Form 32 marks a constructed encoding and number 17 is SET, so the values must
			// directly follow the type. A missing or reordered element raises the missing-required
			// error.
			if (berdecodecontext.matchElemTag((short)0, (short)32, 17, intHolder, false)) {
				values = new _SetOfAttributeValue();
				values.decode(binBuf, true, intHolder.value);
			}
			else {
				throw new Asn1MissingRequiredException(binBuf, (messages[j+5] != null) ? messages[j+5] : null);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
		// Once the sequence's content is used up, the decode is complete.
		if (berdecodecontext.expired()) {
			return;
		}
		Asn1Tag tag;
		tag = binBuf.peekTag();
		try {
			// Remaining bytes that start with either component tag mean a duplicate or
			// out-of-order element. Any other tag is left unread and raises no error here.
			if (tag.equals((short)0, (short)0, 6) || tag.equals((short)0, (short)32, 17)) {
				try {
					throw new Asn1SeqOrderException();
				}
				catch (Asn1Exception e) {
					throw e;
				}
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
	}

	/**
	 * Writes values before type and the SEQUENCE header last, because the header length i is the
	 * sum of both component lengths. For example, a 5-byte type and 10-byte values give i = 15,
	 * and with explicit true a short-form header adds 2 bytes, so 17 is returned.
	 */
	public int encode(Asn1BerEncodeBuffer binBuf, boolean explicit) {
		int i = 0;
		int j = 0;
		if (values == null) {
			try {
				throw new Asn1MissingRequiredException((messages[j+4] != null) ? messages[j+4] : null);
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}
		i += values.encode(binBuf, true);
		if (type == null) {
			try {
				throw new Asn1MissingRequiredException((messages[j+3] != null) ? messages[j+3] : null);
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}
		i += type.encode(binBuf, true);
		if (explicit) {
			i += binBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
		}
		return i;
	}
	
	/**
	 * Compares fields null-safely: two nulls match, one null does not, and otherwise the
	 * components' own equals decide.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		try {
			if (!(obj instanceof Attribute)) {
				return false;
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
		Attribute attribute = (Attribute)obj;
		if (type == null) {
			try {
				if (attribute.type != null) {
					return false;
				}
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}
		else {
			try {
				if (!type.equals(attribute.type)) {
					return false;
				}
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}
		try {
			if (values == null) {
				return attribute.values == null;
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
		try {
			if (!values.equals(attribute.values)) {
				return false;
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
		return true;
	}

	/**
	 * Combines the field hashes with 31, in the same order that equals checks them. With type hash
	 * 2 and values hash 3 the result is (31+2)*31+3 = 1026, and with both fields null it is 1.
	 */
	public int hashCode() {
		int i = 1;
		if (type != null) {
			i = 31 + type.hashCode();
		}
		return (values != null) ? i * 31 + values.hashCode() : i;
	}
	
	public void init() {
		type = null;
		values = null;
	}

	/**
	 * Prints the label line at depth i, then each non-null field one level deeper, and ends with
	 * an indented empty line.
	 */
	public void print(PrintStream printstream, String s, int i) {
		int j = 0;
		try {
			indent(printstream, i);
			printstream.println(s + ((messages[j+0] != null) ? messages[j+0] : null));
		}
		catch (Asn1Exception e) {
			throw e;
		}
		try {
			if (type != null) {
				type.print(printstream, (messages[j+1] != null) ? messages[j+1] : null, i + 1);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
		try {
			if (values != null) {
				values.print(printstream, (messages[j+2] != null) ? messages[j+2] : null, i + 1);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
		indent(printstream, i);
		printstream.println("");
	}

	private static final String messages[];
	
	static {
		char ckey[] = null;
		short ckeyi = 0;
		
		String strings[] = new String[7];
		String tempStr = "";
		int stringsi = 0;
		
		decrypt:
		for (;;) {
			ckey = tempStr.toCharArray();
			ckeyi = 0;
			char ch;
			int ckeys = ckey.length;
			// every char is xored with a key picked by its position modulo 5
			if (ckey.length > 0) do {
				ch = ckey[ckeyi];
				switch (ckeyi % 5) {
				case 0: ckey[ckeyi] = (char)(ch ^ 0x32); break;
				case 1: ckey[ckeyi] = (char)(ch ^ 0x74); break;
				case 2: ckey[ckeyi] = (char)(ch ^ 0x6);  break;
				case 3: ckey[ckeyi] = (char)(ch ^ 0x50); break;
				default: ckey[ckeyi] = (char)(ch ^ 0x60);
				}
				ckeyi++;
			} while (ckeyi < ckeys);
			tempStr = new String(ckey).intern();
			strings[stringsi] = tempStr;

			switch (stringsi++) {
			case 0:  tempStr = ""; break;
			case 1:  tempStr = ""; break;
			case 2:  tempStr = ""; break;
			case 3:  tempStr = ""; break;
			case 4:  tempStr = ""; break;
			case 5:  tempStr = ""; break;
			default:
				break decrypt;
			}
		}
		messages = strings;
		setKey(KeyHolder.key);
	}
}
