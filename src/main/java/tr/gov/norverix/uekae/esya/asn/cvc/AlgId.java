/*
 * Wraps an octet string that is always read and written under universal primitive tag 6, which is
 * the ASN.1 tag number for OBJECT IDENTIFIER, so the content is handled as raw bytes.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class AlgId extends Asn1OctetString {

	
	private static final long serialVersionUID = 0x37L;
	public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6);
	

	static {
		Asn1Type.setKey(CvcKeys.key);
	}

	public AlgId() {
		super();
	}

	public AlgId(String v) {
		super(v);
	}

	public AlgId(byte[] v) {
		super(v);
	}

	public AlgId(byte[] v, int offset, int len) {
		super(v, offset, len);
	}

	/**
	 * The explicit flag and the incoming length are ignored, because matchTag reads the tag itself
	 * and returns the content length that the base decode then consumes.
	 */
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int tlvLen) {
		super.decode(buf, false, Asn1Type.matchTag(buf, Asn1Tag.UNIV, Asn1Tag.PRIM, 6));

	}
	
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) {
		int totLen = 0;
		totLen += super.encode(buf, false);

		
		totLen += buf.encodeTagAndLength(Asn1Tag.UNIV, Asn1Tag.PRIM, 6, totLen);
		return totLen;
	}

	
}
