/*
 * Wraps the ResponderID CHOICE so it can be passed around through the shared BaseASNWrapper
 * interface.
 */
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;

/**
 * ResponderID ::= CHOICE { byName [1] Name, byKey [2] KeyHash }
 */
public class EResponderID extends BaseASNWrapper<ResponderID> {

	public EResponderID(ResponderID aObject) {
		super(aObject);
	}
}
