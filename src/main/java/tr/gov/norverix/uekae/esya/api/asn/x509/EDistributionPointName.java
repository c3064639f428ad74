/*
 * Wraps the DistributionPointName CHOICE of a CRL distribution point, either around a decoded
 * object or by decoding bytes into a new one.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPointName;

/**
 * DistributionPointName ::= CHOICE { fullName [0] GeneralNames, nameRelativeToCRLIssuer [1] RelativeDistinguishedName }
 */
public class EDistributionPointName extends BaseASNWrapper<DistributionPointName> {

	public EDistributionPointName(DistributionPointName aObject) {
		super(aObject);
	}

	public EDistributionPointName(byte[] aBytes) {
		super(aBytes, new DistributionPointName());
	}
}
