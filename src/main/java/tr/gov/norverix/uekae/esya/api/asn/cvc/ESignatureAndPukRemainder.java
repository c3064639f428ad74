/*
 * Wraps a SignatureAndPukRemainder object, built either from encoded bytes through the base
 * constructor or from a signature array and a remainder array, each put into an octet string. The
 * getters read the inherited mObject field directly.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * SignatureAndPukRemainder wrapper object.
 */
public class ESignatureAndPukRemainder extends BaseASNWrapper<SignatureAndPukRemainder> {

    public ESignatureAndPukRemainder(byte[] sigAndPuKRem) {
        super(sigAndPuKRem, new SignatureAndPukRemainder());
    }

    public ESignatureAndPukRemainder(byte[] sig, byte[] pukRemainder) {
        super(new SignatureAndPukRemainder());
        ((SignatureAndPukRemainder)mObject).signature = new Asn1OctetString(sig);
        ((SignatureAndPukRemainder)mObject).puKRemainder = new Asn1OctetString(pukRemainder);
    }

    /**
     * Both fields must be set, as the two-array constructor does, or these getters fail on null.
     */
    public byte[] getPukRemainder() {
        return ((SignatureAndPukRemainder)mObject).puKRemainder.value;
    }

    public byte[] getSignature() {
        return ((SignatureAndPukRemainder)mObject).signature.value;
    }

}
