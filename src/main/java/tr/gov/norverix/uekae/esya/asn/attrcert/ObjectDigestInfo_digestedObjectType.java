/*
 * Models the three-valued enumeration stored in ObjectDigestInfo. Each value 0, 1 and 2 has one
 * shared instance, built in the static block. valueOf and Decoder map decoded integers to those
 * instances and reject any other value. encode checks the value before delegating to
 * Asn1Enumerated. toString and print render the value through enumLabels.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class ObjectDigestInfo_digestedObjectType extends Asn1Enumerated {
	/**
	 * The integers 0, 1 and 2 are the values written to and read from the encoding.
	 */
	public static final int _PUBLICKEY = 0;
	public static final int _PUBLICKEYCERT = 1;
	public static final int _OTHEROBJECTTYPES = 2;
	private static final long serialVersionUID = 55L;
	/**
	 * Each constant is created once, so any instance obtained through valueOf can be compared with
	 * ==.
	 */
	protected static final ObjectDigestInfo_digestedObjectType _publicKey;
	protected static final ObjectDigestInfo_digestedObjectType _publicKeyCert;
	protected static final ObjectDigestInfo_digestedObjectType _otherObjectTypes;
	private static final String[] enumLabels;
	public static final Decoder DECODER;

	protected ObjectDigestInfo_digestedObjectType (int aValue) {
		super (aValue);
	}

	public static ObjectDigestInfo_digestedObjectType publicKey () {
		return _publicKey;
	}

	public static ObjectDigestInfo_digestedObjectType publicKeyCert () {
		return _publicKeyCert;
	}

	public static ObjectDigestInfo_digestedObjectType otherObjectTypes () {
		return _otherObjectTypes;
	}

	/**
	 * For example, valueOf(1) returns the same instance as publicKeyCert(), while valueOf(3)
	 * throws Asn1InvalidEnumException.
	 */
	public static ObjectDigestInfo_digestedObjectType valueOf (int aValue) {
		switch ( aValue ) {
			case _PUBLICKEY: return publicKey ();
			case _PUBLICKEYCERT: return publicKeyCert ();
			case _OTHEROBJECTTYPES: return otherObjectTypes ();
			default: throw new Asn1InvalidEnumException (aValue);
		}
	}

	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode (Asn1BerDecodeBuffer aBuffer, boolean explicit, int anExpectedLength) {
			// The decoded integer goes through valueOf, so an out-of-range value fails here rather
			// than producing an instance.
			return ObjectDigestInfo_digestedObjectType.valueOf (aBuffer.decodeEnumValue (explicit, anExpectedLength));
		}
	}

	public int encode (Asn1BerEncodeBuffer __b, boolean explicit) {
		try {
			// Rejects any value outside 0–2 before delegating, so an invalid value never reaches
			// the buffer.
			if (this.value != _PUBLICKEY && this.value != _PUBLICKEYCERT && this.value != _OTHEROBJECTTYPES)
				throw new Asn1InvalidEnumException (this.value);
		}
		catch (Asn1Exception __e) {
			throw __e;
		}
		return super.encode (__b, explicit);
	}

	public void print (PrintStream aPrintStream, String aVarName, int anIndentLevel) {
		indent (aPrintStream, anIndentLevel);
		// enumLabels[4] is printed between the variable name and the value's label.
		aPrintStream.println (aVarName + enumLabels[4] + toString ());
	}

	public String toString () {
		// The label indexes are not in value order: value 1 uses index 2 and value 2 uses index 1,
		// while index 3 covers any other value.
		switch ( this.value ) {
			case _PUBLICKEY: return enumLabels[0];
			case _PUBLICKEYCERT: return enumLabels[2];
			case _OTHEROBJECTTYPES: return enumLabels[1];
		}
		return enumLabels[3];
	}
	static {
		// each label is stored XOR-ed with a repeating five-value mask
		String[] encoded = { "", "", "", "", "" };
		int[] mask = { 79, 89, 60, 111, 28 };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			if (chars.length > 0) do {
				chars[pos] = (char) (chars[pos] ^ mask[pos % 5]);
				pos++;
			} while (pos < chars.length);
			decoded[n] = new String(chars).intern();
		}
		enumLabels = decoded;
		Asn1Type.setKey(KeyHolder.key);
		// The shared instances are built after the labels and the setKey call.
		_publicKey = new ObjectDigestInfo_digestedObjectType (_PUBLICKEY);
		_publicKeyCert = new ObjectDigestInfo_digestedObjectType (_PUBLICKEYCERT);
		_otherObjectTypes = new ObjectDigestInfo_digestedObjectType (_OTHEROBJECTTYPES);
		DECODER = new Decoder ();
	}
}
