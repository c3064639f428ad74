/*
 * Wraps the status of a newly issued certificate as one of two enumerated values and carries it as
 * an extension under the new-certificate-status OID.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.ExtensionType;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu_durum;

/**
 * Yeni oluşturulan sertifikanın durumunu (geçerli ya da askıda) tutar
 */
public class EESYAYeniSertifikaDurumu extends BaseASNWrapper<ESYAYeniSertifikaDurumu> implements ExtensionType {

    public EESYAYeniSertifikaDurumu(ESYAYeniSertifikaDurumu aObject)
    {
        super(aObject);
    }

    public EESYAYeniSertifikaDurumu(boolean aAskida)
    {
        // The boolean picks the enumeration: true maps to askida and false to gecerli, so no other
        // status can be built through this constructor.
        super(new ESYAYeniSertifikaDurumu(aAskida ? ESYAYeniSertifikaDurumu_durum.askida() : ESYAYeniSertifikaDurumu_durum.gecerli()));
    }

	public EESYAYeniSertifikaDurumu(byte[] aBytes)
	{
		super(aBytes, new ESYAYeniSertifikaDurumu());
	}

    @Override
     public EExtension toExtension(boolean aCritical)
    {
        return new EExtension(EESYAOID.oid_cmpYeniSertifikaDurumu, aCritical, this);
    }
}
