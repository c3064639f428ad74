/*
 * Gives timestamp tokens their own type on top of ContentInfo. Each constructor, decode and encode
 * passes its arguments straight to ContentInfo, so the BER layout and the field handling are all
 * inherited.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Type;

public class ESCTimeStampToken extends ContentInfo {

    // Constructors
    public ESCTimeStampToken() {
        super();
    }

    /**
     * The two forms differ only in how the first value is given, as an Asn1ObjectIdentifier or as
     * an int array. Both pass it unchanged to ContentInfo.
     */
    public ESCTimeStampToken( Asn1ObjectIdentifier arg0, Asn1OpenType arg1) {
        super(arg0, arg1);
    }
    public ESCTimeStampToken( int[] arg0, Asn1OpenType arg1) {
        super(arg0, arg1);
    }

    // Methods

////////////////////////////////////////////////////////////////
// decode 
    @Override
    public void decode ( Asn1BerDecodeBuffer debuf, boolean explictTagging, int implTagVal) {
        super.decode(debuf, explictTagging, implTagVal);
    }

////////////////////////////////////////////////////////////////
// encode 
    @Override
    public int encode ( Asn1BerEncodeBuffer enbuf, boolean explTag) {
        return super.encode( enbuf, explTag);
    }

    private static final long serialVersionUID = 55L;

    static {
        Asn1Type.setKey(CmsKeyBytes.keyBytes);
    }
}
