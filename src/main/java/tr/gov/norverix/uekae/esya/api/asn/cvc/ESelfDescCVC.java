/*
 * Wraps a self-descriptive CV certificate, either around an existing SelfDescCVC object or from
 * TLV bytes handed to the base constructor.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cvc.SelfDescCVC;

/**
 * Self-Descriptive SelfDescCVC Wrapper object.
 */
public class ESelfDescCVC extends BaseASNWrapper<SelfDescCVC> {

    public ESelfDescCVC(SelfDescCVC asnSelfDescCvc) {
        super(asnSelfDescCvc);
    }

    public ESelfDescCVC(byte[]cvcTLV) {
        super(cvcTLV, new SelfDescCVC());
    }

}
