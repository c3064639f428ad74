/*
 * Wraps a hash paired with the algorithm that produced it, and lets it be attached as an extension
 * under the ESYA SDO identifier. The getters rewrap the stored algorithm as an
 * EAlgorithmIdentifier and return the raw digest bytes.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.ExtensionType;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASDOHash;

public class EESYASDOHash extends BaseASNWrapper<ESYASDOHash> implements ExtensionType{

    public EESYASDOHash(ESYASDOHash aObject)
    {
        super(aObject);
    }

    public EESYASDOHash(byte[] aBytes) {
        super(aBytes, new ESYASDOHash());
    }

    public EESYASDOHash(EAlgorithmIdentifier aHashAlgorithm, byte[] aHashValue)
    {
        // aHashAlgorithm must be non-null, since its inner object is read before the generated
        // type is built.
        super(new ESYASDOHash(aHashAlgorithm.getObject(), aHashValue));
    }

	public EAlgorithmIdentifier getHashAlgorithm()
	{
		return new EAlgorithmIdentifier(mObject.hashAlgorithm);
	}


	public byte[] getHashValue()
	{
		// Unlike the parameter getters, there is no null check, so a missing hash value field
		// throws.
		return mObject.hashValue.value;
	}

    @Override
    public EExtension toExtension(boolean aCritical)
    {
        return new EExtension(EESYAOID.oid_ESYA_SDO, aCritical, this);
    }
}
