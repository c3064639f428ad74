/*
 * Gives a named ASN.1 BOOLEAN type on top of Asn1Boolean: the constructors set the value, and
 * decode and encode call the base BER routines unchanged, so it reads and writes a plain BOOLEAN.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Type;

public class ESYATekIstekHatadaTumIstekGeriAl extends Asn1Boolean
{

	private static final long serialVersionUID = 55L;

	static {
		Asn1Type.setKey(KeyHolder.keyBytes);
	}

    public ESYATekIstekHatadaTumIstekGeriAl () {
	}

    public ESYATekIstekHatadaTumIstekGeriAl (boolean val) {
        super(val);
    }

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit,
		int len)

	{
		super.decode(buffer, explicit, len);
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
	{
		return super.encode(buffer, explicit);
		
	}
}
