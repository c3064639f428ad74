/*
 * A T61 string type whose length must be 1 to 256. The length is checked after a decode and before
 * an encode. A length outside that range raises a constraint-violation exception that carries the
 * length.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Type;

public class TeletexCommonName extends Asn1T61String {

	private static final long serialVersionUID = 55L;

	public TeletexCommonName() {
		super();
	}

	public TeletexCommonName(String value) {
		super(value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int tlvByteCount) {

		try {
			super.decode(buffer, explicit, tlvByteCount);
			// The check runs after super.decode, so the bytes are already consumed when a length
			// such as 0 or 300 is rejected.
			if (getLength() < 1 || getLength() > 256) {
				throw new Asn1ConsVioException(errorMessages[1], getLength());
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {

		try {
			// The check runs before super.encode, so a rejected value writes nothing to the
			// buffer.
			if (getLength() < 1 || getLength() > 256) {
				throw new Asn1ConsVioException(errorMessages[0], getLength());
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
		return super.encode(buffer, explicit);
	}

	/**
	 * Index 0 is used by encode and index 1 by decode.
	 */
	private static final String[] errorMessages;
	static {
		String[] encoded = { "", "" };
		String[] messages = new String[2];
		for (int index = 0; index < messages.length; index++) {
			messages[index] = decodeString(encoded[index]);
		}
		errorMessages = messages;
		Asn1Type.setKey(KeyHolder.key);
	}

	// XORs each character with a key chosen by its position modulo 5
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		int position = 0;
		// Uses the same XOR scheme as the other message tables, with its own five key values.
		if (chars.length > 0) do {
			int keyIndex = position % 5;
			chars[position] = (char) (chars[position] ^ (keyIndex == 0 ? 17
					: keyIndex == 1 ? 93 : keyIndex == 2 ? 114 : keyIndex == 3 ? 121 : 30));
			position++;
		} while (position < chars.length);
		return new String(chars).intern();
	}
}
