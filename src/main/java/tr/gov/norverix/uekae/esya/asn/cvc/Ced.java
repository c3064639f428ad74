/*
 * Wraps an octet string under application primitive tag 37 whose content must be exactly 6 bytes,
 * checked after decoding and before encoding.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class Ced extends Asn1OctetString {

	
	private static final long serialVersionUID = 0x37L;
	public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.APPL, Asn1Tag.PRIM, 37);
	

	static {
		Asn1Type.setKey(CvcKeys.key);
	}

	public Ced() {
		super();
	}

	public Ced(String v) {
		super(v);
	}

	public Ced(byte[] v) {
		super(v);
	}

	public Ced(byte[] v, int offset, int len) {
		super(v, offset, len);
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int tlvLen) {
		super.decode(buf, false, Asn1Type.matchTag(buf, Asn1Tag.APPL, Asn1Tag.PRIM, 37));

		// The length check runs only after the base decode has read the bytes, so a 5- or 7-byte
		// value throws Asn1ConsVioException carrying that length.
		if ((getLength() != 6)) throw new Asn1ConsVioException(messages[1], getLength());
	}
	
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) {
		int totLen = 0;
		// Checked before anything is written, so a value of the wrong length adds nothing to the
		// buffer.
		if ((getLength() != 6)) throw new Asn1ConsVioException(messages[0], getLength());


		totLen += super.encode(buf, false);

		
		totLen += buf.encodeTagAndLength(Asn1Tag.APPL, Asn1Tag.PRIM, 37, totLen);
		return totLen;
	}

	
	private static final String[] messages = { "", "" };
}
