/*
 * Wraps the control request message sent to the certificate production authority, exposing its
 * embedded parameter list and letting it travel as an extension. getParameters reads the wrapped
 * object's params field and rewraps it in EESYAParametreleri.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.ExtensionType;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAControlReqMsg;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAParametreleri;

/**
 * Sertifika Üretim Merciine gönderilecek parametreleri içerir.
 */
public class EESYACAControlReqMsg extends BaseASNWrapper<ESYACAControlReqMsg> implements ExtensionType {

    public EESYACAControlReqMsg(ESYACAControlReqMsg esyaCAControlReqMsg)
    {
        super(esyaCAControlReqMsg);
    }

    /**
     * Bu DER formatındaki veriden nesne oluşturur
     */
    public EESYACAControlReqMsg(byte[] aBytes)
    {
        super(aBytes, new ESYACAControlReqMsg());
    }

    /**
     * Sertifika Üretim Merciine gönderilecek ESYA parametreleri
     */
    public EESYAParametreleri getParameters()
    {
        ESYACAControlReqMsg ctrl = getObject();
        // Both the wrapped object and its params field may be null. Either case yields null rather
        // than an exception, so callers must null-check the result.
        if (ctrl != null && ctrl.params != null)
            return new EESYAParametreleri(ctrl.params);
        return null;
    }

    @Override
    public EExtension toExtension(boolean aCritical)
    {
        // Uses the control request OID, which differs from the reply's, so the two messages are
        // told apart by identifier.
        return new EExtension(EESYAOID.oid_cmpCAControlReqMsg, aCritical, this);
    }

}
