/*
 * Gives the MonetaryValue SEQUENCE its own type name. Its constructors, decode and encode all hand
 * off to MonetaryValue, so it has the same field order, the same checks and the same dependence on
 * the shared decodeCount.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Integer;

public class QcEuLimitValue extends MonetaryValue {

    public QcEuLimitValue() {
    }

    public QcEuLimitValue(Iso4217CurrencyCode currency, long amount, long exponent) {
        super(currency, amount, exponent);
    }

    public QcEuLimitValue(Iso4217CurrencyCode currency, Asn1Integer amount, Asn1Integer exponent) {
        super(currency, amount, exponent);
    }

    private static final long serialVersionUID = 55L;

    /**
     * Behaves exactly like MonetaryValue.decode, including the init reset and the counter checks.
     */
    public void decode(Asn1BerDecodeBuffer ba, boolean lenImplicit, int berTLen) {
        super.decode(ba, lenImplicit, berTLen);
    }

    public int encode(Asn1BerEncodeBuffer ba, boolean lenImplicit) {
        return super.encode(ba, lenImplicit);
    }

    static {
        // Registers the same DecodeKeys.KEY that MonetaryValue registers.
        com.solnero.asn1j.runtime.Asn1Type.setKey(tr.gov.norverix.uekae.esya.asn.etsiqc.DecodeKeys.KEY);
    }
}
