/*
 * Restricts an IA5String to between 1 and 128 characters, checked after decoding and before
 * encoding. When the size falls outside that range, it throws Asn1ConsVioException with the
 * current length. The static initializer builds the two constraint messages once, then calls
 * Asn1Type.setKey with KeyHolder.key.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1Type;

public class EmailAddress extends Asn1IA5String {

	private static final String[] constraintMessages = new String[2];

	private static final long serialVersionUID = 55L;

	// XOR-decodes the constraint messages one after another, then registers the runtime key
	static {
		// The first pass fills slot 0 and sets state to 0; the second fills slot 1, calls setKey
		// and leaves the loop.
		int state = -1;
		int slot = 0;
		while (true) {
			char[] chars = "".toCharArray();
			final int length = chars.length;
			int offset = 0;
			boolean decode = false;
			if (length == 1) {
				decode = true;
			}
			do {
				if (decode) {
					final int key[] = { 102, 47, 83, 29, 55 };
					int keyIndex = offset;
					char ch;
					do {
						ch = chars[offset];
						int mod = keyIndex % key.length;
						// Character n is XORed with key[n % 5], so index 5 wraps back to key[0].
						chars[offset] = (char) (ch ^ key[mod]);
						keyIndex++;
					} while (length == 0);
					decode = false;
					offset = keyIndex;
				}
				if (length <= offset) {
					break;
				}
				decode = true;
			} while (true);
			constraintMessages[slot] = (new String(chars)).intern();
			if (state == 0) {
				Asn1Type.setKey(KeyHolder.key);
				break;
			}
			state = 0;
			slot = 1;
		}
	}

	public EmailAddress() {
		super();
	}

	public EmailAddress(String value) {
		super(value);
	}

	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer,
			boolean explicit, int implicitLength) {
		try {
			super.decode(asn1BerDecodeBuffer, explicit, implicitLength);
			// The check runs on the decoded value, so a 0-character or 129-character address is
			// read in full and then rejected, while 128 characters pass; message slot 0 marks the
			// decode side.
			if ((getLength() < 1) || (getLength() > 128))
				throw new Asn1ConsVioException(constraintMessages[0],
						getLength());
		} catch (Asn1Exception asn1Exception) {
			throw asn1Exception;
		}
	}

	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) {
		try {
			// Checked before anything is written, so an out-of-range value leaves the buffer
			// untouched; message slot 1 marks the encode side.
			if ((getLength() < 1) || (getLength() > 128))
				throw new Asn1ConsVioException(constraintMessages[1],
						getLength());
			else
				return super.encode(asn1BerEncodeBuffer, explicit);
		} catch (Asn1Exception asn1Exception) {
			throw asn1Exception;
		}
	}

}
