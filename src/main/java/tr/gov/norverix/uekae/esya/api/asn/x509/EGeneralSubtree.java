package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralSubtree;

/**
 * GeneralSubtree ::= SEQUENCE { base GeneralName, minimum [0] BaseDistance DEFAULT 0, maximum [1] BaseDistance OPTIONAL }
 */
public class EGeneralSubtree extends BaseASNWrapper<GeneralSubtree> {

	public EGeneralSubtree(GeneralSubtree aObject) {
		super(aObject);
	}

	public EGeneralSubtree(byte[] aBytes) {
		super(aBytes, new GeneralSubtree());
	}
}
