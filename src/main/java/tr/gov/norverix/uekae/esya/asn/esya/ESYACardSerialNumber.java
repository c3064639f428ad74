/*
 * Defines a named BER OCTET STRING type that adds nothing to Asn1OctetString. Each constructor
 * passes its arguments straight to the superclass.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;

public class ESYACardSerialNumber extends Asn1OctetString {

    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyHolder.keyBytes);
    }

    public ESYACardSerialNumber() {

    }

    public ESYACardSerialNumber(String value) {
        super(value);
    }

    public ESYACardSerialNumber(byte[] value) {
        super(value);
    }

    public ESYACardSerialNumber(byte[] value, int offset, int nbytes) {
        super(value, offset, nbytes);
    }

    /**
     * Both overrides only call the superclass, so the encoded form and tag handling are exactly
     * those of Asn1OctetString.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int expTag) {
        super.decode(buf, explicit, expTag);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) {
        return super.encode(buf, explicit);
    }

}
