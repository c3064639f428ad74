/*
 * Looks up certificates in the local certificate store from a search criteria. find rejects a null
 * criteria, createSearchTemplate builds the store template, and locate opens a store connection
 * and queries ordinary certificates first. Only when that yields none does it query root
 * certificates with the same template and parse them. The connection is then closed before the
 * list is returned. A null result only means the store could not be opened; a failed query is
 * logged and leaves the list empty.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreRootCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedCertificateFinder;

public class ReferencedCertFinderFromCertStore implements ReferencedCertificateFinder {
	
	public CertificateSearchTemplate createSearchTemplate(CertificateSearchCriteria criteria){
		CertificateSearchTemplate template = new CertificateSearchTemplate();
	    // A given digest algorithm makes the hash the sole key; otherwise serial and subject key
	    // identifier may both be set and narrow the search together.
	    if ( criteria.getDigestAlg()!=null ) {
	        template.setHashType(OzetTipi.fromDigestAlg(criteria.getDigestAlg()));
	        template.setHash(criteria.getDigestValue());
	    } else {
	    	BigInteger serialNumber = criteria.getSerial();
	    	if ( serialNumber!=null ) {
	            // Serial 128 becomes the bytes 00 80 here, the minimal two's-complement form from
	            // toByteArray.
	            template.setSerial(serialNumber.toByteArray());
	    	}
	    	if ( criteria.getSubjectKeyIdentifier()!=null ) {
	    		template.setSubjectKeyID(criteria.getSubjectKeyIdentifier());
	    	}
		}
		return template;
	}
	
	@Override
	public List<ECertificate> find(CertificateSearchCriteria criteria) {
		if ( criteria != null ) {
			CertificateSearchTemplate template = createSearchTemplate(criteria);
			return locate(template);
		} else {
			// The checked ArgErrorException is thrown without a throws clause; the throw keyword
			// only marks the path as ending.
			throw sneakyThrow(new ArgErrorException(messages[5]));
		}
	}

	protected List<ECertificate> locate(CertificateSearchTemplate template) {
		CertStore certStore;
		try {
			certStore = new CertStore();
		} catch (CertStoreException e) {
			logger.error(messages[2],e);
			return null;
		}
		List<ECertificate> certList = new ArrayList<ECertificate>();
		//once fetch user certificates.
		CertStoreCertificateOps certOperations = new CertStoreCertificateOps(certStore);
		try {
			// The returned list replaces the empty one; if the query fails, the empty list stays,
			// and the search goes on to root certificates.
			certList = certOperations.listCertificates(template);
		} catch (CertStoreException e) {
			logger.error(messages[0]);
			e.printStackTrace();
		}
		
		// Root certificates are a fallback, searched only when no ordinary certificate matched.
		if (certList.isEmpty()) {
			//if no user certificates, fetch root certificates
			CertStoreRootCertificateOps certRootOperations = new CertStoreRootCertificateOps(certStore);
			List<DepoKokSertifika> rootCerts = new ArrayList<DepoKokSertifika>();;
			try {
				// If this query fails, rootCerts stays empty and the loop below adds nothing.
				rootCerts = certRootOperations.listStoreRootCertificates(template, null, null);
			} catch (CertStoreException e) {
				logger.error(messages[3],e);
			}
			for (DepoKokSertifika tscRootCert : rootCerts) {
				try {
					certList.add(new ECertificate(tscRootCert.getValue()));
				} catch (ESYAException e) {
					logger.warn(messages[1],e);
				}
			}
		}
		
		try {
			// Reached whenever the steps above end without an unchecked exception; a failed close
			// is only logged, and the list is still returned.
			certStore.closeConnection();
		} catch (CertStoreException e) {
			logger.error(messages[4],e);
		}

		return certList;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// Each character is XORed with a mask picked by its position modulo five, using a
		// different mask set from the CRL finder, and the result is interned.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 65; break;
				case 1: mask = 63; break;
				case 2: mask = 34; break;
				case 3: mask = 94; break;
				default: mask = 113; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String[] messages = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};
    private static final Logger logger = LoggerFactory.getLogger(ReferencedCertFinderFromCertStore.class);
}
