/*
 * Wraps one named parameter, a string name with a raw byte value, and reads both back through
 * null-tolerant getters.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAParametre;

public class EESYAParametre extends BaseASNWrapper<ESYAParametre> {

    public EESYAParametre(ESYAParametre aObject)
    {
        super(aObject);
    }

    public EESYAParametre(String aParamName, byte[] aParamValue)
    {
        super(new ESYAParametre(aParamName, aParamValue));
    }

    public EESYAParametre(byte[] aBytes)
    {
        super(aBytes, new ESYAParametre());
    }

    public String getParamName()
    {
        // Each getter returns null when its field is unset instead of failing, but mObject itself
        // must be non-null or these calls throw.
        return mObject.paramName != null ? mObject.paramName.value : null;
    }

    public byte[] getParamValue()
    {
        return mObject.paramValue != null ? mObject.paramValue.value : null;
    }
}
