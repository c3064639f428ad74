/*
 * Wraps the generated ESYACAControlRepMsg type so it can be built from an existing object or from
 * encoded bytes and carried as a certificate extension.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.ExtensionType;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAControlRepMsg;

public class EESYACAControlRepMsg extends BaseASNWrapper<ESYACAControlRepMsg> implements ExtensionType{

    public EESYACAControlRepMsg(ESYACAControlRepMsg aObject)
    {
        super(aObject);
    }

    public EESYACAControlRepMsg(byte[] aBytes)
    {
        super(aBytes, new ESYACAControlRepMsg());
    }

    @Override
    public EExtension toExtension(boolean aCritical)
    {
        // The extension identifier is fixed to the control reply OID. Only criticality is chosen
        // by the caller, and this wrapper itself is passed as the extension value.
        return new EExtension(EESYAOID.oid_cmpCAControlRepMsg, aCritical, this);
    }
}
