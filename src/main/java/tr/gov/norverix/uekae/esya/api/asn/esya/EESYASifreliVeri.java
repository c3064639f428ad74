package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASifreliVeri;

/**
 * &#304;çindeki <b>SifreliAnahtar</b> ile <b>sifreliVeri</b> içindeki veriyi çözecek kullanıcı, diğer kimseye
 * ihtiyaç duymadan <b>sifreliVeri</b> içindeki veriyi çözebilecektir.
 */
public class EESYASifreliVeri extends BaseASNWrapper<ESYASifreliVeri> {

    public EESYASifreliVeri(byte[] aBytes)
    {
        super(aBytes, new ESYASifreliVeri());
    }

    /**
     * The encrypted key comes first and the encrypted data second. Both are byte arrays, so
     * swapping them still compiles.
     */
    public EESYASifreliVeri(byte[] aSifreliAnahtar, byte[] aSifreliVeri)
    {
        super(new ESYASifreliVeri(aSifreliAnahtar, aSifreliVeri));
    }

    /**
     * Veriyi şifrelemek için kullanılan anahtarın şifrelenmiş hali
     */
    public byte[] getSifreliAnahtar()
    {
        // Assumes the field is set. An absent field throws NullPointerException.
        return mObject.sifreliAnahtar.value;
    }

    /**
     * <b>SifreliAnahtar</b> nesnesindeki anahtar ile şifrelenmiş veri
     */
    public byte[] getSifreliVeri()
    {
        return mObject.sifreliVeri.value;
    }

}
