/*
 * Wraps the ReasonFlags BIT STRING, either around a decoded object or by decoding bytes into a new
 * one.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.ReasonFlags;

/**
 * ReasonFlags ::= BIT STRING
 */
public class EReasonFlags extends BaseASNWrapper<ReasonFlags> {

	public EReasonFlags(ReasonFlags aObject) {
		super(aObject);
	}

	public EReasonFlags(byte[] aBytes) {
		super(aBytes, new ReasonFlags());
	}
}
