/*
 * Gives ContentInfo a distinct type without adding any fields: both constructors pass the content
 * type, as an object identifier or an int array, and the content straight to ContentInfo. Decode
 * and encode delegate unchanged, and loading the class registers CmsKeyBytes as the runtime key.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Type;

public class SignatureTimeStampToken extends ContentInfo
{
	public SignatureTimeStampToken()
	{
		super();
	}

	public SignatureTimeStampToken(Asn1ObjectIdentifier contentType,
	                               Asn1OpenType content) {
		super(contentType, content);
	}

	public SignatureTimeStampToken(int[] contentType, Asn1OpenType content) {
		super(contentType, content);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer Asn1Buffer, boolean TlvByteCount, int Asn1Length)
	{
		super.decode(Asn1Buffer, TlvByteCount, Asn1Length);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer Asn1Buffer, boolean TlvByteCount)
	{
		return super.encode(Asn1Buffer, TlvByteCount);
	}

	private static final long serialVersionUID = 55L;

 	static {
		Asn1Type.setKey(CmsKeyBytes.keyBytes);
	}

}
