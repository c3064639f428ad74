package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASimAnahtari;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASimAnahtarlari;

/**
 * Simetrk bir anahtar dizisi bu nesne içinde tutulacaktır. Tek bir simetrik anahtar olabilir. Bkz tür ESYASimAnahtari
 */
public class EESYASimAnahtarlari extends BaseASNWrapper<ESYASimAnahtarlari> {

    public EESYASimAnahtarlari(byte[] aBytes)
    {
        super(aBytes, new ESYASimAnahtarlari());
    }

	/**
	 * Verilen simetrik anahtarlardan nesne oluşturur
 	 */
    public EESYASimAnahtarlari(EESYASimAnahtari[] aSimAnahtari)
    {
        super(new ESYASimAnahtarlari());
        // The wrappers are unwrapped into the element array of the fresh ESYASimAnahtarlari,
        // keeping their order.
        mObject.elements = (ESYASimAnahtari[]) unwrapArray(aSimAnahtari);
    }

	/**
	 * Simetrik anahtarlari döner
	 */
	public EESYASimAnahtari[] getEsyaSimAnahtarlari()
	{
		// Needs elements to be non-null. An empty array gives an empty result, and entry i wraps
		// element i.
		EESYASimAnahtari[] result = new EESYASimAnahtari[mObject.elements.length];
		for (int i = 0; i < mObject.elements.length; i++) {
			ESYASimAnahtari e = mObject.elements[i];
			result[i] = new EESYASimAnahtari(e);
		}
		return result;
	}


}
