/*
 * Wraps a single boolean flag and carries it as an extension under its own OID. It can also be
 * rebuilt from encoded bytes or from an existing generated object.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.ExtensionType;
import tr.gov.norverix.uekae.esya.asn.esya.ESYATekIstekHatadaTumIstekGeriAl;

public class EESYATekIstekHatadaTumIstekGeriAl extends BaseASNWrapper<ESYATekIstekHatadaTumIstekGeriAl> implements ExtensionType {

    public EESYATekIstekHatadaTumIstekGeriAl(ESYATekIstekHatadaTumIstekGeriAl aObject)
    {
        super(aObject);
    }

    public EESYATekIstekHatadaTumIstekGeriAl(byte[] aBytes)
    {
        super(aBytes, new ESYATekIstekHatadaTumIstekGeriAl());
    }

    public EESYATekIstekHatadaTumIstekGeriAl(boolean aRollback)
    {
        // The flag is forwarded unchanged to the generated type's constructor.
        super(new ESYATekIstekHatadaTumIstekGeriAl(aRollback));
    }

    @Override
    public EExtension toExtension(boolean aCritical)
    {
        // The identifier is fixed, and only criticality is chosen by the caller.
        return new EExtension(EESYAOID.oid_cmpTekIstekHatadaTumIstekGeriAl, aCritical, this);
    }

}
