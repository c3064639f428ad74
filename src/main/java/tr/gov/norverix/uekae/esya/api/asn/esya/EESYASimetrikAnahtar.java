package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASimetrikAnahtar;

/**
 * Kullanılan simetrik anahtar algoritmasını ve simetrik anahtarı tutan nesnedir. 
 */
public class EESYASimetrikAnahtar extends BaseASNWrapper<ESYASimetrikAnahtar> {

    public EESYASimetrikAnahtar(byte[] aBytes) {
        super(aBytes, new ESYASimetrikAnahtar());
	}

    public EESYASimetrikAnahtar(EAlgorithmIdentifier aAlgorithm, byte[] aSimetrikAnahtar)
    {
        // aAlgorithm must not be null. The algorithm comes first and the key bytes second.
        super(new ESYASimetrikAnahtar(aAlgorithm.getObject(), aSimetrikAnahtar));
    }

    /**
     * Bu alan simetrik şifreleme algoritmasının ismini tutar.
     */
    public EAlgorithmIdentifier getAlgorithm()
    {
        return new EAlgorithmIdentifier(mObject.algorithm);
    }

    /**
     * Bu alan simetrik anahtarı içerir.
     */
    public byte[] getSimetrikAnahtar()
    {
        // Assumes the field is set. An absent field throws NullPointerException.
        return mObject.simetrikAnahtar.value;
    }
}
