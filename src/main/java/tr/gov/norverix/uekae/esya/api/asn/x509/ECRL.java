package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.math.BigInteger;
import java.util.Calendar;

import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/**
 * CertificateList ::= SEQUENCE { tbsCertList TBSCertList, signatureAlgorithm AlgorithmIdentifier,
 * signatureValue BIT STRING }: a certificate revocation list.
 */
public class ECRL extends BaseASNWrapper<CertificateList> {

	/** id-ce-cRLNumber */
	private static final Asn1ObjectIdentifier OID_CRL_NUMBER = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 20});

	public ECRL(CertificateList aObject) {
		super(aObject);
	}

	public ECRL(byte[] aBytes) {
		super(aBytes, new CertificateList());
	}

	public ETBSCertList getTBSCertList() {
		return new ETBSCertList(mObject.tbsCertList);
	}

	public EName getIssuer() {
		return getTBSCertList().getIssuer();
	}

	public Calendar getThisUpdate() {
		try {
			return getTBSCertList().thisUpdate().getTime();
		} catch (ESYAException e) {
			throw new ESYARuntimeException(e);
		}
	}

	/**
	 * @return the next update time, or null when the CRL names none
	 */
	public Calendar getNextUpdate() throws ESYAException {
		return mObject.tbsCertList.nextUpdate == null ? null : getTBSCertList().nextUpdate().getTime();
	}

	public EAlgorithmIdentifier getSignatureAlgorithm() {
		return new EAlgorithmIdentifier(mObject.signatureAlgorithm);
	}

	/**
	 * @return the CRL number extension, or null when the CRL has none or it cannot be read
	 */
	public BigInteger getCRLNumber() {
		if (mObject.tbsCertList.crlExtensions == null)
			return null;
		EExtension extension = new EExtensions(mObject.tbsCertList.crlExtensions).getExtension(OID_CRL_NUMBER);
		if (extension == null)
			return null;
		try {
			Asn1BigInteger number = new Asn1BigInteger();
			number.decode(extension.getValueAsDecodeBuffer(), true, 0);
			return number.value;
		} catch (Asn1Exception e) {
			return null;
		}
	}
}
