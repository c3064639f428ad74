/*
 * Wraps a service configuration type value and lets it be sent as an extension under the service
 * config OID.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.ExtensionType;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAServiceConfigType;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAServiceConfigType_configType;

public class EESYAServiceConfigType extends BaseASNWrapper<ESYAServiceConfigType> implements ExtensionType{

    public EESYAServiceConfigType(ESYAServiceConfigType aObject)
    {
        super(aObject);
    }

    public EESYAServiceConfigType(byte[] aBytes)
    {
        super(aBytes, new ESYAServiceConfigType());
    }

	public ESYAServiceConfigType_configType getConfigType()
	{
		// A wrapper with no underlying object reports the undefined configuration type instead of
		// throwing, so callers can treat a missing object as an unset value.
		if (mObject == null)
			return ESYAServiceConfigType_configType.undefined_();
		// This can still be null if the object exists but its configType field was never set.
		return mObject.configType;
	}

    @Override
    public EExtension toExtension(boolean aCritical)
    {
        return new EExtension(EESYAOID.oid_cmpServiceConfigType, aCritical, this);
    }

}
