/*
 * Finds which certificates, CRLs and OCSP responses in a signer's SignedData are not covered by
 * the ATSHashIndex of its latest archive timestamp v3, and keeps them in three package-visible
 * list fields. checkATSHashIndex parses that timestamp, reads its hash index, then runs one
 * collector per list; each DER-encodes an element, digests it with the index's algorithm and keeps
 * it if the digest is absent. If any step throws, the fields are instead filled with every item of
 * the SignedData. Call checkATSHashIndex before reading the fields.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EATSHashIndex;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.OtherRevocationInfoFormat;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationInfoChoice;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;
import tr.gov.norverix.uekae.esya.asn.ocsp._ocspValues;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

public class ATSHashIndexCollector {
	
	/**
	 * Empty until checkATSHashIndex runs; after it, holds either the uncovered certificates or, on
	 * failure, all certificates of the SignedData.
	 */
	List<ECertificate> certificates = new ArrayList<ECertificate>();
	List<ECRL> crls = new ArrayList<ECRL>();
	List<EBasicOCSPResponse> ocspResponses = new ArrayList<EBasicOCSPResponse>();
	
	
	/**
	 * SignedData altındaki sertifikalardan, hash'i ATSHashIndex'in certificates
	 * alanında bulunmayanları döner.
	 */
	private List<ECertificate> collectCertificatesNotInHashIndex(Signer _signer, EATSHashIndex atsHashIndex)
	{
		List<ECertificate> output = new ArrayList<ECertificate>();
		
		//atsHashIndex'in certificates alanındaki hash'ler
		List<Asn1OctetString> existingCertificatesHashList = Arrays.asList(atsHashIndex.getCertificatesHashIndex());
		// The index names its own digest algorithm, so the digests computed here are comparable
		// with the stored ones.
		DigestAlg hashAlg = DigestAlg.fromAlgorithmIdentifier(atsHashIndex.gethashIndAlgorithm());
				
		// A single DER buffer is reused for every element; the reset after each digest keeps the
		// next digest from covering earlier elements' bytes as well.
		Asn1BerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
		
		SignedData signedData = _signer.getBaseSignedData().getSignedData().getObject();
		
		//Bu degerler bos ise islem yapmadan donuyoruz 
		if(signedData.certificates == null)
			return output;
		if(signedData.certificates.elements == null)
			return output;
		
		for (CertificateChoices certChoice : signedData.certificates.elements) {
			if(certChoice == null)
				continue;
			// The whole CertificateChoices value, including its choice tag, is what gets hashed.
			certChoice.encode(encBuf);
			//hash üzerinden atsHashIndex'in içerisinde bu sertifikanin olup olmamasına bakıyoruz
			Asn1OctetString certHash = new Asn1OctetString( DigestUtil.digest(hashAlg, encBuf.getMsgCopy()) );
			encBuf.reset();
			boolean isContains = existingCertificatesHashList.contains(certHash);
			//ATSHashIndex bu hash'i içermiyorsa
			if(!isContains){
				// The cast expects a plain certificate choice; any other choice throws, and
				// checkATSHashIndex then falls back to the unfiltered lists.
				output.add(new ECertificate((Certificate)certChoice.getElement()));
			}
		}
				
		return output;
	}
	
	/**
	 * SignedData altındaki sertifika, CRL ve OCSP cevap listeleri doğrudan alınır.
	 * */
	private void loadSignedDataCollections(Signer _signer)
	{
		// No hash filtering here: the lists are taken as the SignedData reports them.
		certificates = _signer.getBaseSignedData().getSignedData().getCertificates();
		crls = _signer.getBaseSignedData().getSignedData().getCRLs();
		
		//OCSP cevaplarının BasicOCSPResponse kısımları alınır
		List<EBasicOCSPResponse> ocspResForTst = new ArrayList<EBasicOCSPResponse>();
		
		// Each full OCSP response is reduced to its BasicOCSPResponse so the field has one element
		// type.
		for (EOCSPResponse ocspResponse : _signer.getBaseSignedData().getSignedData().getOSCPResponses()) {
			ocspResForTst.add(ocspResponse.getBasicOCSPResponse());
		}
		ocspResponses = ocspResForTst;
	}
	
	
	/**
	 * SignedData altındaki CRL'lerden, hash'i ATSHashIndex'in crls
	 * alanında bulunmayanları döner.
	 * */
	private List<ECRL> collectCrlsNotInHashIndex(Signer _signer, EATSHashIndex atsHashIndex)
	{
		List<ECRL> output = new ArrayList<ECRL>();
		
		//atsHashIndex'in crls alanındaki hash'ler
		List<Asn1OctetString> existingCrlsHashList = Arrays.asList(atsHashIndex.getCrlsHashIndex());
		DigestAlg hashAlg = DigestAlg.fromAlgorithmIdentifier(atsHashIndex.gethashIndAlgorithm());
				
		Asn1BerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
		
		SignedData signedData = _signer.getBaseSignedData().getSignedData().getObject();
		//Bu degerler bos ise islem yapmadan donuyoruz 
		if(signedData.crls == null)
			return output;
		if(signedData.crls.elements == null)
			return output;
		
		//CRLS
		for (RevocationInfoChoice revInfoChoice : signedData.crls.elements) {
			if(revInfoChoice == null)
				continue;
			
			//Type CRL mı (choice 1)
			if(revInfoChoice.getChoiceID() == 1)
			{
				revInfoChoice.encode(encBuf);
				Asn1OctetString crlHash = new Asn1OctetString( DigestUtil.digest(hashAlg, encBuf.getMsgCopy()) );
				encBuf.reset();
				boolean isContains = existingCrlsHashList.contains(crlHash);
				//ATSHashIndex bu hash'i içermiyorsa
				if(!isContains){
					ECRL newEcrl = new ECRL((CertificateList)revInfoChoice.getElement());
					output.add(newEcrl);
				}
			}				
		}
		
		return output;
	}
	
	
	/**
	 * SignedData altındaki OCSP cevaplarından, hash'i ATSHashIndex'in crls
	 * alanında bulunmayanları döner.
	 * */
	private List<EBasicOCSPResponse> collectOcspResponsesNotInHashIndex(Signer _signer, EATSHashIndex atsHashIndex) throws Exception
	{
		// Full OCSP responses are held apart so their basic parts land after the basic responses
		// found directly, whatever their order in the SignedData.
		List<EOCSPResponse> ocspResponseList = new ArrayList<EOCSPResponse>();
		List<EBasicOCSPResponse> output = new ArrayList<EBasicOCSPResponse>();
		
		//OCSP cevaplarının hash'leri de atsHashIndex'in crls alanında tutulur
		List<Asn1OctetString> existingCrlsHashList = Arrays.asList(atsHashIndex.getCrlsHashIndex());
		DigestAlg hashAlg = DigestAlg.fromAlgorithmIdentifier(atsHashIndex.gethashIndAlgorithm());
				
		Asn1BerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
				
		SignedData signedData = _signer.getBaseSignedData().getSignedData().getObject();
		//Bu degerler bos ise islem yapmadan donuyoruz 
		if(signedData.crls == null)
			return output;
		if(signedData.crls.elements == null)
			return output;
		
		for (RevocationInfoChoice revInfoChoice : signedData.crls.elements) {
			if(revInfoChoice == null)
				continue;
			
			//Type other revocation info mu (choice 2)
			if(revInfoChoice.getChoiceID() == 2)
			{
				revInfoChoice.encode(encBuf);
				Asn1OctetString revInfoHash = new Asn1OctetString( DigestUtil.digest(hashAlg, encBuf.getMsgCopy()) );
				encBuf.reset();
				boolean isContains = existingCrlsHashList.contains(revInfoHash);
				//ATSHashIndex bu hash'i içermiyorsa
				if(!isContains){
					OtherRevocationInfoFormat otherCrlInfo = (OtherRevocationInfoFormat)revInfoChoice.getElement();
					// The format OID decides the parse: id_ri_ocsp_response means a full OCSP
					// response, id_pkix_ocsp_basic a basic one; any other format is dropped even
					// when its hash is absent from the index.
					if(otherCrlInfo.otherRevInfoFormat.equals(new Asn1ObjectIdentifier(_cmsValues.id_ri_ocsp_response))){
						ocspResponseList.add(new EOCSPResponse(otherCrlInfo.otherRevInfo.value));
					}
					else if(otherCrlInfo.otherRevInfoFormat.equals(new Asn1ObjectIdentifier(_ocspValues.id_pkix_ocsp_basic))){
						output.add(new EBasicOCSPResponse(otherCrlInfo.otherRevInfo.value));
					}
				}
			}				
		}
		
		//tam OCSP cevaplarının BasicOCSPResponse kısımları sona eklenir
		for (EOCSPResponse ocspResp : ocspResponseList) {
			output.add(ocspResp.getBasicOCSPResponse());
		}
		
		return output;
	}

	/**
	 * Replaces all three fields with either the uncovered items or, if anything throws, everything
	 * in the SignedData.
	 */
	public void checkATSHashIndex(Signer _signer){
		try {
			//son arşiv zaman damgası kullanılır
			List<EAttribute> atsv3Attrs = _signer.getSignerInfo().getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV3);
			// The last attribute is taken as the newest timestamp; an empty list makes the index
			// -1 and throws, which leads to the fallback.
			EContentInfo eci = new EContentInfo(atsv3Attrs.get(atsv3Attrs.size() - 1).getValue(0));
			ESignedData esd = new ESignedData(eci.getContent());
							
			//imzasız attribute üzerinden hash indexi alıyoruz
			EATSHashIndex atsHashIndex = new EATSHashIndex( ((EAttribute)esd.getSignerInfo(0).getUnsignedAttribute(AttributeOIDs.id_aa_ATSHashIndex).get(0)).getValue(0) );
			
			// Fields are assigned one by one, so a throw in a later collector leaves earlier
			// fields replaced until the fallback overwrites all three.
			certificates = collectCertificatesNotInHashIndex(_signer, atsHashIndex);				 
			crls = collectCrlsNotInHashIndex(_signer, atsHashIndex);
			ocspResponses = collectOcspResponsesNotInHashIndex(_signer, atsHashIndex);				
		} catch (Exception e) {
			//hata durumunda SignedData içindeki listeler kullanılır
			e.printStackTrace();
			// On any exception, including parse errors in the timestamp, the filtered result is
			// discarded and the unfiltered SignedData lists are used.
			loadSignedDataCollections(_signer);
		} 
		
	}

}
