/*
 * Wraps a sequence of CRL/OCSP references, built from a generated object or decoded from bytes,
 * and exposes only how many references it holds.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteRevocationRefs;

/**
 * CompleteRevocationRefs ::= SEQUENCE OF CrlOcspRef
 */
public class ECompleteRevocationReferences extends BaseASNWrapper<CompleteRevocationRefs> {

	public ECompleteRevocationReferences(CompleteRevocationRefs aObject) {
		super(aObject);
	}

	public ECompleteRevocationReferences(byte[] aBytes) {
		super(aBytes, new CompleteRevocationRefs());
	}

	public int getRefCount() {
		// An absent element array counts as 0.
		return mObject.elements == null ? 0 : mObject.elements.length;
	}
}
