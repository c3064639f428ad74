/*
 * BaseCRLNumber is an Asn1BigInteger subtype whose constructors, decode and encode all pass
 * straight to the superclass, so its BER form is exactly that of Asn1BigInteger.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Type;

import java.math.BigInteger;

public class BaseCRLNumber extends Asn1BigInteger {
    private static final long serialVersionUID = 55L;

    static {
        // Runs once at class load and hands CrlDistributionKeys.key to Asn1Type.setKey.
        Asn1Type.setKey(CrlDistributionKeys.key);
    }

    /**
     * Leaves the value at the superclass default.
     */
    public BaseCRLNumber() {
    }

    public BaseCRLNumber(String value) {
        super(value);
    }

    /**
     * Parses value in the given radix through the superclass constructor.
     */
    public BaseCRLNumber(String value, int radix) {
        super(value, radix);
    }

    public BaseCRLNumber(BigInteger value) {
        super(value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer __b__, boolean explicit, int numBytes) {
        super.decode(__b__, explicit, numBytes);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer __b__, boolean explicit) {
        return super.encode(__b__, explicit);
    }

}
