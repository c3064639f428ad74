/*
 * Wraps a GeneralNames sequence, either around a decoded object or by decoding bytes into a new
 * GeneralNames.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * GeneralNames ::= SEQUENCE SIZE (1..MAX) OF GeneralName
 */
public class EGeneralNames extends BaseASNWrapper<GeneralNames> {

	public EGeneralNames(GeneralNames aObject) {
		super(aObject);
	}

	public EGeneralNames(byte[] aBytes) {
		super(aBytes, new GeneralNames());
	}
}
