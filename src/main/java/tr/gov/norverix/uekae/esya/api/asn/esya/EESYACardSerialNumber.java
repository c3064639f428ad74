/*
 * Wraps a card serial number as an ASN.1 object that can be built from encoded bytes, a generated
 * object or a plain string, and attached as a certificate extension.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.ExtensionType;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACardSerialNumber;

public class EESYACardSerialNumber extends BaseASNWrapper<ESYACardSerialNumber> implements ExtensionType {

    /**
     * Bu DER formatındaki veriden nesne oluşturur
     * @param aBytes
     */
    public EESYACardSerialNumber(byte[] aBytes)
    {
        super(aBytes, new ESYACardSerialNumber());
    }

    public EESYACardSerialNumber(ESYACardSerialNumber aObject)
    {
        super(aObject);
    }

    public EESYACardSerialNumber(String aKartSeriNo)
    {
        // The string is handed straight to the generated type's constructor; no validation or
        // trimming happens here.
        super(new ESYACardSerialNumber(aKartSeriNo));
    }

    @Override
    public EExtension toExtension(boolean aCritical)
    {
        // The identifier is fixed to the ESYA card serial number OID.
        return new EExtension(EESYAOID.oid_ESYA_CardSerialNumber, aCritical, this);
    }

}
