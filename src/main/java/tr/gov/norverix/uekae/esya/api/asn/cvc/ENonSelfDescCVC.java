/*
 * Wraps a non-self-descriptive CV certificate made of a signature, an optional public key
 * remainder and a CAR, each kept as an octet string. The setters wrap the given arrays in new
 * octet strings, and the getters return their value arrays.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cvc.NonSelfDescCVC;

/**
 * Non-Self Descriptive CV Certificate wrapper object.
 */
public class ENonSelfDescCVC extends BaseASNWrapper<NonSelfDescCVC> {

    public ENonSelfDescCVC(byte[] cvcByteArray) {
        super(cvcByteArray, new NonSelfDescCVC());
    }

    /**
     * Leaves the public key remainder unset, so getPuKRemainder returns null for certificates
     * built this way.
     */
    public ENonSelfDescCVC(byte[] signature, byte[] car) {
        super(new NonSelfDescCVC());
        setSignature(signature);
        setCar(car);
    }

    public ENonSelfDescCVC(byte[] signature, byte[] pukRemainder, byte[] car) {
        super(new NonSelfDescCVC());
        setSignature(signature);
        setPuKRemainder(pukRemainder);
        setCar(car);
    }

    public ENonSelfDescCVC(NonSelfDescCVC nonSelfDescCVC) {
        super(nonSelfDescCVC);
    }

    public byte[] getSignature() {
        return ((NonSelfDescCVC)getObject()).signature.value;
    }

    /**
     * Returns null when no remainder is set; getSignature and getCar have no such check and need
     * their fields set first.
     */
    public byte[] getPuKRemainder() {
        if(((NonSelfDescCVC)getObject()).puKRemainder != null)
            return ((NonSelfDescCVC)getObject()).puKRemainder.value;
        else
            return null;
    }

    public byte[] getCar() {
        return ((NonSelfDescCVC)getObject()).car.value;
    }

    public void setSignature(byte[] sig) {
        ((NonSelfDescCVC)getObject()).signature = new Asn1OctetString(sig);
    }

    public void setPuKRemainder(byte[] puk) {
        ((NonSelfDescCVC)getObject()).puKRemainder = new Asn1OctetString(puk);
    }

    public void setCar(byte[] car) {
        ((NonSelfDescCVC)getObject()).car = new Asn1OctetString(car);
    }
}
