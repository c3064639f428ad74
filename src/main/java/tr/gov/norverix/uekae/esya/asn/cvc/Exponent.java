package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * OCTET STRING that is always decoded and encoded with its own context tag [2].
 *
 * bknz {@link Modulus}
 */

public class Exponent extends Asn1OctetString {

    private static final long serialVersionUID = 55;

    public static final Asn1Tag TAG = new Asn1Tag((short)128, (short)0, 2);

    static
    {
        Asn1Type.setKey(CvcKeys.KEY);
    }

    /**
     * Constructor
     */

    public Exponent ()
    {
        super();
    }

    /**
     * Constructor
     * @param initVal Value string
     */

    public Exponent (String initVal)
    {
        super(initVal);
    }

    /**
     * Constructor
     * @param initVal Value byte array
     */

    public Exponent (byte[] initVal)
    {
        super(initVal);
    }

    /**
     * Constructor
     * @param initVal Value byte array
     */

    public Exponent (byte[] initVal, int start, int len)
    {
        super(initVal, start, len);
    }

    /**
     * Decode an object
     * @param buf BER decode buffer from which data is decoded
     * @param explicit true if type was EXPLICIT tagged
     * @param implicitLen length of the value
     */

    public void decode
        (Asn1BerDecodeBuffer buf,
         boolean explicit, int implicitLen)
    {
        super.decode (buf, false, Asn1Type.matchTag(buf, (short)128, (short)0, 2));
    }

    public int encode
        (Asn1BerEncodeBuffer buf,
         boolean explicit)
    {
        int implicitLen, explicitLen;

        // Encode content

        implicitLen = super.encode (buf, false);

        // Encode tag and length

        explicitLen = implicitLen;
        explicitLen += buf.encodeTagAndLength ((short)128, (short)0, 2, implicitLen);

        return (explicitLen);
    }
}
