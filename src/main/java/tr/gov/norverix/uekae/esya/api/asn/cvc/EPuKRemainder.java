/*
 * Wraps a public key remainder whose value is a plain byte array. Build it empty and fill it with
 * setPuKRemainder, or pass encoded bytes to the base constructor.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cvc.PuKRemainder;

/**
 * Public Key Remainder wrapper object.
 *
 */
public class EPuKRemainder extends BaseASNWrapper<PuKRemainder> {

    public EPuKRemainder() {
        super(new PuKRemainder());
    }

    public EPuKRemainder(byte[] pukRemainder) {
        super(pukRemainder, new PuKRemainder());
    }

    public void setPuKRemainder(byte[] puKRemainder) {
        ((PuKRemainder)getObject()).value = puKRemainder;
    }

}
