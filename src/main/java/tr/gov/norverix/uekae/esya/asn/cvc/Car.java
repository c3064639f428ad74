/*
 * Wraps an octet string bound to application primitive tag 2; decode requires that tag and encode
 * always writes it, whatever the explicit flag says.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class Car extends Asn1OctetString {

	
	private static final long serialVersionUID = 0x37L;
	public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.APPL, Asn1Tag.PRIM, 2);
	

	static {
		Asn1Type.setKey(CvcKeys.key);
	}

	public Car() {
		super();
	}

	public Car(String v) {
		super(v);
	}

	public Car(byte[] v) {
		super(v);
	}

	public Car(byte[] v, int offset, int len) {
		super(v, offset, len);
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int tlvLen) {
		super.decode(buf, false, Asn1Type.matchTag(buf, Asn1Tag.APPL, Asn1Tag.PRIM, 2));

	}
	
	/**
	 * The content is written first so its byte count is known when the tag and length go in front
	 * of it; the result is the full size of the element.
	 */
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) {
		int totLen = 0;
		totLen += super.encode(buf, false);

		
		totLen += buf.encodeTagAndLength(Asn1Tag.APPL, Asn1Tag.PRIM, 2, totLen);
		return totLen;
	}

	
}
