/*
 * An IA5String type whose decode and encode only delegate to Asn1IA5String, so it reads and writes
 * the same BER as a plain IA5String; its static block runs once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1Type;

public class SPuri extends Asn1IA5String {
	private static final long serialVersionUID = 55L;

	public SPuri() {
	}

	public SPuri(String str) {
		super(str);
	}	

	public void decode(Asn1BerDecodeBuffer pBuffer, boolean explicit,int implicitLen){
		super.decode(pBuffer, explicit, implicitLen);
	}
	
	public int encode(Asn1BerEncodeBuffer pBuffer, boolean explicit){
		return super.encode(pBuffer, explicit);
	}
	
	static{
		Asn1Type.setKey(CmsKeyBytes.keyBytes);
	}

}
