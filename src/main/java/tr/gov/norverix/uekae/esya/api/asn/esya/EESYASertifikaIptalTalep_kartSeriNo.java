/*
 * Wraps the list of card serial numbers inside a revocation request, exposing the raw octet string
 * array directly for reading and replacing.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASertifikaIptalTalep_kartSeriNo;

public class EESYASertifikaIptalTalep_kartSeriNo extends BaseASNWrapper<ESYASertifikaIptalTalep_kartSeriNo> {

    public EESYASertifikaIptalTalep_kartSeriNo(ESYASertifikaIptalTalep_kartSeriNo aObject)
    {
        super(aObject);
    }

    public EESYASertifikaIptalTalep_kartSeriNo(byte[] aBytes)
    {
        super(aBytes, new ESYASertifikaIptalTalep_kartSeriNo());
    }

    public Asn1OctetString[] getKartSeriNolar()
    {
        // The stored array itself is returned, not a copy, so changes made through it alter the
        // request held by this wrapper.
        return mObject.elements;
    }

    public void setKartSeriNolar(Asn1OctetString[] o)
    {
        mObject.elements = o;
    }
}
