/*
 * Adds complete certificate-reference and revocation-reference attributes to a signer on top of
 * EST. On a new signature, _addUnsignedAttributes runs EST's chain and then adds both attributes.
 * When converting an existing signer, _convert raises basic or explicit-policy signers through EST
 * first. A timestamped signer instead has its signing certificate validated at the current time to
 * gather the references. An ESC signer, or any other type, is rejected with CMSSignatureException.
 * Both attributes read the shared parameter map, so the reference list must be in it before they
 * are built.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CompleteCertRefAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CompleteRevRefAttr;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class ESC extends EST
{

	ESC(BaseSignedData aSignedData)
	{
		super(aSignedData);
		mSignatureType = ESignatureType.TYPE_ESC;
	}

	ESC(BaseSignedData aSignedData, ESignerInfo aSignerInfo)
	{
		super(aSignedData, aSignerInfo);
		mSignatureType = ESignatureType.TYPE_ESC;
	}

	/**
	 * Both attributes are built from the same map and appended in a fixed order: certificate
	 * references first, then revocation references.
	 */
	private void addCompleteRefAttributes(Map<String, Object> aParams)
	{
		//complete certificate references attribute
		CompleteCertRefAttr certRefAttr = new CompleteCertRefAttr();

		//complete revocation references attribute
		CompleteRevRefAttr revRefAttr = new CompleteRevRefAttr();

		certRefAttr.setParameters(aParams);
		revRefAttr.setParameters(aParams);
		
		certRefAttr.setValue();
		revRefAttr.setValue();
		
		mSignerInfo.addUnsignedAttribute(certRefAttr.getAttribute());//attribute added
		mSignerInfo.addUnsignedAttribute(revRefAttr.getAttribute());//attribute added
	}

	@Override
	protected void _addUnsignedAttributes(Map<String, Object> aParams) {
		super._addUnsignedAttributes(aParams);
		addCompleteRefAttributes(aParams);
	}
	
	@Override
	protected void _convert(ESignatureType aSignatureType, Map<String, Object> aParams)
	{
		try
		{
			if (aSignatureType.equals(ESignatureType.TYPE_BES) ||
				aSignatureType.equals(ESignatureType.TYPE_EPES)) {
				super._convert(aSignatureType, aParams);
				addCompleteRefAttributes(aParams);
			}
			else if (aSignatureType == ESignatureType.TYPE_EST){
				// The signer certificate comes from the map under strings[1]. A value of another
				// type fails the cast with ClassCastException, which is rethrown.
				ECertificate signerCert = (ECertificate) aParams.get(strings[1]);
				Calendar now = null;
				try {
					// The ESYAException from getTime is wrapped so that only CMSSignatureException
					// leaves this branch.
					now = getTime();
				} catch (ESYAException x){
					throw new CMSSignatureException(x);
				}
				CertRevocationInfoFinder finder = new CertRevocationInfoFinder(true);

				// Validates the signer certificate at the current time and turns the result into
				// reference entries. These are stored in the map under strings[4] before
				// addCompleteRefAttributes passes that same map to both attributes.
				List<CertRevocationInfoFinder.CertRevocationInfo> certVals = finder.getCertRevRefs(finder
						.validateCertificate(signerCert, aParams, now));
				aParams.put(strings[4], certVals);

				addCompleteRefAttributes(aParams);
			}
			else if (aSignatureType == ESignatureType.TYPE_ESC) {
				// A signer that is already ESC cannot be converted to ESC again.
				throw  new CMSSignatureException(strings[0] );

			}
			else{
				// Any other source type is rejected with a message that includes its enum name.
				throw new CMSSignatureException(strings[2] + aSignatureType.name() + strings[3]);
			}
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	}

	// Rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable aThrown) throws T
	{
		// The cast is erased, so the original Throwable is thrown as is. The RuntimeException
		// return type lets callers write throw rethrow(t).
		throw (T) aThrown;
	}

    /**
     * Message texts and map keys used by _convert, filled once by the static block below.
     */
    private static final String [] strings;

    static {
        // Same scheme as in ESAv2 with a different five-character key. step -1 fills slot 0, steps
        // 0 to 2 fill slots 1 to 3, and step 3 fills slot 4 and publishes the array.
        String[] tmp_strs = new String [5];
        String str_encs = "";
        int step = -1;
        int slot = 0;
        outer: while (true) {
            char [] ps = str_encs.toCharArray();
            int len = ps.length;
            int ind = 0;
            boolean use_seed = len <= 1;
            while (true) {
                if (use_seed) {
                    int key = ind;
                    while (true) {
                        char ch = ps[ind];
                        String str_rep;
                        switch (key % 5) {
                        case 0:
                            str_rep = "O";
                            break;
                        case 1:
                            str_rep = "3";
                            break;
                        case 2:
                            str_rep = "E";
                            break;
                        case 3:
                            str_rep = "\t";
                            break;
                        default:
                            str_rep = "|";
                        }
                        // Each character is XORed with the key character for its position mod 5.
                        ps[ind] = (char)(ch^str_rep.charAt(0));
                        key++;
                        if (len != 0) {
                            break;
                        }
                        ind = len;
                    }
                    ind = key;
                    use_seed = false;
                    continue;
                }
                if (len <= ind) {
                    String str = new String(ps).intern();
                    switch (step) {
                    case 0:
                        tmp_strs[slot] = str;
                        str_encs = "";
                        step = 1;
                        slot = 2;
                        continue outer;
                    case 1:
                        tmp_strs[slot] = str;
                        str_encs = "";
                        step = 2;
                        slot = 3;
                        continue outer;
                    case 2:
                        tmp_strs[slot] = str;
                        slot = 4;
                        str_encs = "";
                        step = 3;
                        continue outer;
                    case 3:
                        tmp_strs[slot] = str;
                        // The array is published only after all five slots are filled.
                        strings = tmp_strs;
                        break outer;
                    default:
                        tmp_strs[slot] = str;
                        str_encs = "";
                        step = 0;
                        slot = 1;
                        continue outer;
                    }
                }
                use_seed = true;
            }
        }
    }
}
