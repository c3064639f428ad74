/*
 * A DirectoryString subtype whose decode and encode forward to DirectoryString unchanged. The
 * two-argument constructor passes the choice id and its element straight to the superclass.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

public class PlaceOfBirth extends DirectoryString {

    private static final long serialVersionUID = 55L;

    public PlaceOfBirth()
    {
    }

    public PlaceOfBirth(byte choiceId, Asn1Type element)
    {
        super(choiceId, element);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTagging, int i)
    {
        super.decode(buffer, explicitTagging, i);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTagging)
    {
        return super.encode(buffer, explicitTagging);
    }
	
	static
    {
        // Passes DecodeKeys.key to Asn1Type.setKey once, when the class is loaded.
        Asn1Type.setKey(DecodeKeys.key);
    }
}
