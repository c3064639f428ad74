/*
 * Wraps the revocation values of a signature and counts the CRLs and basic OCSP responses it
 * carries; the other-revocation field is not read here.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues;

/**
 * RevocationValues ::= SEQUENCE { crlVals [0] SEQUENCE OF CertificateList OPTIONAL,
 * ocspVals [1] SEQUENCE OF BasicOCSPResponse OPTIONAL, otherRevVals [2] OtherRevVals OPTIONAL }
 */
public class ERevocationValues extends BaseASNWrapper<RevocationValues> {

	public ERevocationValues(RevocationValues aObject) {
		super(aObject);
	}

	public ERevocationValues(byte[] aBytes) {
		super(aBytes, new RevocationValues());
	}

	public int getCRLCount() {
		// Both fields are OPTIONAL and may be missing after decoding, so a null field or element
		// array gives 0.
		return mObject.crlVals == null || mObject.crlVals.elements == null ? 0 : mObject.crlVals.elements.length;
	}

	public int getBasicOCSPResponseCount() {
		return mObject.ocspVals == null || mObject.ocspVals.elements == null ? 0 : mObject.ocspVals.elements.length;
	}
}
