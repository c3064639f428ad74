package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAVTVeri;

/**
 * Anahtar numarası ve şifreli veriyi tutan sınıf
 */
public class EESYAVTVeri extends BaseASNWrapper<ESYAVTVeri> {

    /**
     * Bu nesneyi kodlanmış veriden oluşturmak için constructor
     *
     */
    public EESYAVTVeri(byte[] aBytes)
    {
        super(aBytes, new ESYAVTVeri());
    }

    /**
     * Bu nesneyi şifrelenmiş veri ile oluşturmak için yapıcı constructor
	 * @param aAnahtarNo
     * @param aVeri
     */
    public EESYAVTVeri(long aAnahtarNo, byte[] aVeri)
    {
        // aAnahtarNo is stored in the anahNo field, and getAnahtarNo reads it back unchanged.
        super(new ESYAVTVeri(aAnahtarNo, aVeri));
    }

	/**
	 * Kullanılan simetrik anahtarın indeksini döner
 	 */
    public long getAnahtarNo()
    {
        return mObject.anahNo.value;
    }

	/**
	 * Şifreli veriyi döner
	 */
    public byte[] getVeri()
    {
        // Assumes veri is set. An absent field throws NullPointerException.
        return mObject.veri.value;
    }
}
