package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.ATSHashIndex;

/**
 * ATSHashIndex (ETSI TS 101 733): hashes of the certificates, CRLs and unsigned attributes an
 * archive time stamp covers.
 */
public class EATSHashIndex extends BaseASNWrapper<ATSHashIndex> {

	public EATSHashIndex(ATSHashIndex aObject) {
		super(aObject);
	}

	public EATSHashIndex(byte[] aBytes) {
		super(aBytes, new ATSHashIndex());
	}

	/**
	 * @return the hash algorithm, or null when absent (SHA-256 is then meant)
	 */
	public EAlgorithmIdentifier gethashIndAlgorithm() {
		return mObject.hashIndAlgorithm == null ? null : new EAlgorithmIdentifier(mObject.hashIndAlgorithm);
	}

	public Asn1OctetString[] getCertificatesHashIndex() {
		return mObject.certificatesHashIndex.elements;
	}

	public Asn1OctetString[] getCrlsHashIndex() {
		return mObject.crlsHashIndex.elements;
	}

	public Asn1OctetString[] getUnsignedAttrsHashIndex() {
		return mObject.unsignedAttrsHashIndex.elements;
	}
}
