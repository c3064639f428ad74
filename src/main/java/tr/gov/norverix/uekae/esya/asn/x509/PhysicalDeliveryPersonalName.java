/*
 * Presents the PDSParameter structure, a PrintableString and a T61String, as its own Java type.
 * decode and encode forward unchanged to PDSParameter, so the encoding is identical to the
 * parent's.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Type;

public class PhysicalDeliveryPersonalName extends PDSParameter
{
	private static final long serialVersionUID = 55L;

	static 
	{
		// Registers KeyHolder.key with the ASN.1 runtime once the class loads, before any instance
		// is decoded or encoded.
		Asn1Type.setKey(KeyHolder.key);
	}

	public PhysicalDeliveryPersonalName ()
	{
	}

	public PhysicalDeliveryPersonalName (Asn1PrintableString printableString, Asn1T61String teletexString)
	{
		super(printableString,teletexString);
	}

	public PhysicalDeliveryPersonalName (String printableString, String teletexString)
	{
		super(printableString,teletexString);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int definiteLength)
	{
		super.decode(buffer,explicit,definiteLength);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	{
		return super.encode(buffer,explicit);
	}

}
