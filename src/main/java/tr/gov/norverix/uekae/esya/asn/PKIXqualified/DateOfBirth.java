/*
 * A GeneralizedTime type that adds no checks of its own. decode and encode forward directly to
 * Asn1GeneralizedTime, and the constructors forward their string and rule flag.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1Type;

public class DateOfBirth extends Asn1GeneralizedTime {

    private static final long serialVersionUID = 55L;

    public DateOfBirth()
    {
        // Passes true, the same flag the useDerRules constructor takes, so new DateOfBirth()
        // equals new DateOfBirth(true).
        super(true);
    }

    public DateOfBirth(String s)
    {
        super(s);
    }

    public DateOfBirth(String s, boolean useDerRules)
    {
        super(s, useDerRules);
    }

    public DateOfBirth(boolean useDerRules)
    {
        super(useDerRules);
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
        // Hands DecodeKeys.key to Asn1Type.setKey when the class is initialized.
        Asn1Type.setKey(DecodeKeys.key);
    }
}
