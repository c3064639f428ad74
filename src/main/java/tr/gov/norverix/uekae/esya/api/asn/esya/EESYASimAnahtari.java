/*
 * Wraps one symmetric key entry: an index number, the symmetric algorithm, a usage algorithm and
 * the key bytes. Its getters read the stored fields directly.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASimAnahtari;

/**
 * Bu nesne, bir simetrik anahtarını tut ( bkz tür ESYASimAnahtarlari)
 */
public class EESYASimAnahtari extends BaseASNWrapper<ESYASimAnahtari> {

    public EESYASimAnahtari(ESYASimAnahtari aObject)
    {
        super(aObject);
    }

    public EESYASimAnahtari(byte[] aBytes)
    {
        super(aBytes, new ESYASimAnahtari());
    }

    public EESYASimAnahtari(long aAnahtarNo, EAlgorithmIdentifier aSimetrikAlg, EAlgorithmIdentifier aKullanimAlg, byte[] aAnahtarBytes)
    {
        // Both algorithm wrappers must be non-null, since their inner objects are extracted. The
        // usage algorithm is stored but has no getter in this class.
        super(new ESYASimAnahtari(aAnahtarNo, aSimetrikAlg.getObject(), aKullanimAlg.getObject(), aAnahtarBytes));
    }

    /**
     * simetrik anahtarın scheme ve parametrelerini taşı
     */
    public EAlgorithmIdentifier getAlgorithmIdentifier()
    {
        return new EAlgorithmIdentifier(mObject.simetrikAlg);
    }

    /**
     * simetrik anahtar değeri
     */
    public byte[] getAnahtarBytes()
    {
        return mObject.anahtarBytes.value;
    }

    /**
     * Anahtarı indeksleyen tamsayı değeri
     */
    public long getAnahtarNo()
    {
        // The index is stored in the field named anahNo and is read back as a long.
        return mObject.anahNo.value;
    }
}
