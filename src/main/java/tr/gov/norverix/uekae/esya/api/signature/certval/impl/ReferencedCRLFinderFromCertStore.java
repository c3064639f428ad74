/*
 * Looks up CRLs in the local certificate store from a search criteria. find rejects a null
 * criteria, createSearchTemplate turns the criteria into a store template, and locate opens a
 * fresh store connection, reads the matching base CRL records one by one, parses each into an
 * ECRL, and closes the source and connection before returning. A null result means the store could
 * not be opened or queried. An empty list means nothing matched or nothing parsed. Log texts come
 * from a static array built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCRLOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedCRLFinder;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ReferencedCRLFinderFromCertStore implements ReferencedCRLFinder {

	public CRLSearchTemplate createSearchTemplate(CRLSearchCriteria criteria){
		CRLSearchTemplate template = new CRLSearchTemplate();
	    // When a digest algorithm is given, the hash is the only key used; issuer and serial are
	    // ignored, so a hash lookup never combines with them.
	    if ( criteria.getDigestAlg()!=null ) {
	    	template.setHashType(OzetTipi.fromDigestAlg(criteria.getDigestAlg()));
	    	template.setHash(criteria.getDigestValue());
	    } else {
	        String issuer = criteria.getIssuer();
	        if ( issuer!=null && issuer.length()>0 ) {
	            try {
	            		Name name = UtilName.string2Name(issuer, true);
	                template.setIssuer(new EName(name));
	            } catch (Exception ex) {
	                logger.error(messages[9]);
	            }
	        }
			BigInteger serialNumber = criteria.getNumber();
			if ( serialNumber!=null ) {
	    		// toByteArray gives the minimal big-endian two's-complement form, so serial 128
	    		// becomes the two bytes 00 80; stored serials must use the same form to match.
	    		template.setSILNumber(serialNumber.toByteArray());
			}
		}
		return template;
	}

	@Override
	public List<ECRL> find(CRLSearchCriteria criteria) {
		if ( criteria==null ) {
			// sneakyThrow lets the checked ArgErrorException escape without a throws clause; the
			// leading throw only tells the compiler this path ends here.
			throw sneakyThrow(new ArgErrorException(messages[8]));
		}
		CRLSearchTemplate template = createSearchTemplate(criteria);
		return locate(template);
	}
	
	public List<ECRL> locate(CRLSearchTemplate template) {
		CertStore certStore;
		try {
			certStore = new CertStore();
		} catch (CertStoreException e) {
			logger.error(messages[2],e);
			return null;
		}
		CertStoreCRLOps crlOperations = new CertStoreCRLOps(certStore);
		List<ECRL> crlList = new ArrayList<ECRL>();
		ItemSource<DepoSIL> source = null;
		// each exit path reports a failed close under its own message
		String closeError = messages[1];
		try {
			// Only base CRLs are requested, and the source is read until nextItem returns null.
			source = crlOperations.listStoreCRL(template, new SILTipi[]{SILTipi.BASE});
			DepoSIL crl = source.nextItem();
			while (crl != null) {
				try {
					crlList.add(new ECRL(crl.getValue()));
				} catch (Exception e){
					logger.warn(messages[7],e);
				}
				crl = source.nextItem();
			}
			closeError = messages[5];
			return crlList;
		} catch (CertStoreException e) {
			logger.error(messages[0],e);
			closeError = messages[6];
			return null;
		} catch (ESYAException e) {
			logger.error(messages[3],e);
			closeError = messages[4];
			return null;
		} finally {
			try {
				// This runs after the return value is chosen, and the source is closed before the
				// connection it reads from.
				if (source != null) source.close();
				certStore.closeConnection();
			} catch (CertStoreException e) {
				logger.error(closeError,e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Under erasure the cast to T is unchecked, so the throwable is rethrown as it is, whether
		// checked or not.
		throw (T) thrown;
	}

	private static String decode(String encoded) {
		// Each character is XORed with a mask picked by its position modulo five, and the result
		// is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 64; break;
				case 1: mask = 33; break;
				case 2: mask = 21; break;
				case 3: mask = 64; break;
				default: mask = 74; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String[] messages = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};
    private static final Logger logger = LoggerFactory.getLogger(ReferencedCRLFinderFromCertStore.class);
}
