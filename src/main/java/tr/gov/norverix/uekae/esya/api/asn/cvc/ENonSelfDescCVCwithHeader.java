/*
 * Pairs a non-self-descriptive CV certificate with its header list in one NonSelfDescCVCwithHeader
 * object. The header list is kept as an octet string holding the list's raw bytes, and the
 * certificate as its inner ASN.1 object. The getters wrap these in new wrapper objects on each
 * call.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cvc.HeaderList;
import tr.gov.norverix.uekae.esya.asn.cvc.NonSelfDescCVCwithHeader;

public class ENonSelfDescCVCwithHeader extends BaseASNWrapper<NonSelfDescCVCwithHeader> {

    public ENonSelfDescCVCwithHeader(ENonSelfDescCVC cvc, EHeaderList header) {
        super(new NonSelfDescCVCwithHeader());
        setCVC(cvc);
        setHeaderList(header);
    }

    public ENonSelfDescCVCwithHeader(byte[] tlvData) {
        super(tlvData, new NonSelfDescCVCwithHeader());
    }

    public ENonSelfDescCVCwithHeader(NonSelfDescCVCwithHeader nonSelfDescCVCwithHeader) {
        super(nonSelfDescCVCwithHeader);
    }

    /**
     * fromValue takes the octet string's array as it is, so the returned list shares those bytes
     * with this object.
     */
    public EHeaderList getHeaderList() {
        return EHeaderList.fromValue(((NonSelfDescCVCwithHeader)getObject()).header.value);
    }

    public ENonSelfDescCVC getNonSelfDescCVC() {
        return new ENonSelfDescCVC(((NonSelfDescCVCwithHeader)getObject()).cvc);
    }

    /**
     * Takes whatever object the wrapper's getObject returns; no fields are copied here.
     */
    public void setCVC(ENonSelfDescCVC cvc) {
        ((NonSelfDescCVCwithHeader)getObject()).cvc = cvc.getObject();
    }

    public void setHeaderList(EHeaderList headerList) {
        ((NonSelfDescCVCwithHeader)getObject()).header = new Asn1OctetString(((HeaderList)headerList.getObject()).value);
    }

}
