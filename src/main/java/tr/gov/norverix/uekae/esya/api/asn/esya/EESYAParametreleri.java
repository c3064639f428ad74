/*
 * Wraps a sequence of named parameters. It can be built from an array of EESYAParametre wrappers,
 * which are unwrapped into the generated elements array, and read back either as rewrapped
 * elements or as a name-to-value map.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAParametre;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAParametreleri;

/**
 * Parametre listesi.
 *
 */
public class EESYAParametreleri extends BaseASNWrapper<ESYAParametreleri> {

    public EESYAParametreleri(ESYAParametreleri object)
    {
        super(object);
    }

    public EESYAParametreleri(byte[] aBytes)
    {
        super(aBytes, new ESYAParametreleri());
    }

    public EESYAParametreleri(EESYAParametre[] aParametreArray)
    {
        super(new ESYAParametreleri());
        // The base class receives an empty list first, and the result of unwrapping the supplied
        // wrappers then replaces its elements array.
        mObject.elements = (ESYAParametre[]) unwrapArray(aParametreArray);
	}

	/**
	 * Parametreleri bir Map içinde döner
	 */
    public Map<String, byte[]> getAsMap()
    {
        Map<String, byte[]> map = new HashMap<String, byte[]>();
        // Entries are keyed by name, so a duplicate name keeps only the last value seen, and a
        // parameter with a null name lands under HashMap's null key.
        for (EESYAParametre e : getEsyaParametres()) {
            map.put(e.getParamName(), e.getParamValue());
        }
        return map;
    }

	/**
	 * Dizi olan parametreleri döner
	 */
	public EESYAParametre[] getEsyaParametres()
	{
		return wrapArray(mObject.elements, EESYAParametre.class);
	}
}
