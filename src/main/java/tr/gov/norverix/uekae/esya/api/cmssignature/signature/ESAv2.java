/*
 * Upgrades a CMS signer to the archive-timestamp-v2 level on top of ESXLong, either while the
 * signer's unsigned attributes are first added (_addUnsignedAttributes) or by converting an
 * existing signer of a lower type (_convert). Both paths end the same way: the parent work runs,
 * revocation values for a chosen timestamp attribute are added, and then addArchiveTimeStamp
 * appends an ArchiveTimeStampV2Attr to the shared mSignerInfo and may check it. All steps read
 * from and write into one caller-supplied parameter map, so entries put there by earlier steps are
 * visible to later ones. Attribute order on the signer follows the call order.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampV2Attr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV2AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckAllChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

public class ESAv2 extends ESXLong
{
	ESAv2(BaseSignedData aSignedData)
	{
		super(aSignedData);
		mSignatureType = ESignatureType.TYPE_ESAv2;
	}

	ESAv2(BaseSignedData aSignedData, ESignerInfo aSignerInfo)
	{
		super(aSignedData, aSignerInfo);
		mSignatureType = ESignatureType.TYPE_ESAv2;
	}

	/**
	 * Builds the archive timestamp v2 attribute, appends it to mSignerInfo's unsigned attributes,
	 * and then, if requested, checks it with both archive timestamp checkers.
	 */
	private void addArchiveTimeStamp(Map<String, Object> aParams)
	{
		try
		{
			ArchiveTimeStampV2Attr ataAttr = new ArchiveTimeStampV2Attr();
			ataAttr.setParameters(aParams);

			// The signed data and signer info are put into the shared map after setParameters and
			// before setValue, so the caller's map holds them afterwards.
			aParams.put(strings[3], mSignedData.getSignedData());
			aParams.put(strings[6], mSignerInfo);

			ataAttr.setValue();
			// The digest computed while setting the value is kept so the check below can be given
			// it.
			byte[] calculatedDigest = ataAttr.getCalculatedMessageDigest();

			// The attribute is appended before the optional check, so if the check fails it is
			// still on mSignerInfo when the exception is thrown.
			mSignerInfo.addUnsignedAttribute(ataAttr.getAttribute());//attribute added

			// The value under strings[2] is cast to Boolean and unboxed, so a missing entry throws
			// NullPointerException, which the catch rethrows.
			if ((Boolean)aParams.get(strings[2])){
				ArrayList<Checker> checkerList = new ArrayList<Checker>();
				checkerList.add(new ArchiveTimeStampAttrChecker());
				checkerList.add(new ArchiveTimeStampV2AttrChecker());
				CheckAllChecker checker = new CheckAllChecker(checkerList, true);

				// A shallow copy, so removing strings[4] and adding the digest under strings[7]
				// for the checkers leaves the caller's map unchanged.
				Map checkerParams = new HashMap(aParams);
				checkerParams.remove(strings[4]);
				checkerParams.put(strings[7], calculatedDigest);

				checker.setParameters(checkerParams);
				CheckerResult result = new CheckerResult();

				// A failed check logs the collected result and aborts with CMSSignatureException.
				if (!checker.check(this, result)){
					msLogger.error(result.toString());
					throw new CMSSignatureException(strings[5]);
				}
			}
		}
		catch (Throwable t)
		{
			// Any Throwable, checked ones included, leaves unchanged and undeclared.
			throw rethrow(t);
		}
	}
	
	@Override
	protected void _addUnsignedAttributes(Map<String, Object> aParams)
	{
		super._addUnsignedAttributes(aParams);
		_addTSCertRevocationValues(aParams, AttributeOIDs.id_aa_signatureTimeStampToken, true);
        addArchiveTimeStamp(aParams);
	}
	
	
	@Override
	protected void _convert(ESignatureType aSignatureType, Map<String, Object> aParams)
	{
		try
		{
			// A signer already at the ESAV3 level is rejected before the map or signer is touched.
			if (_checkIfSignerIsESAV3())
	            throw new CMSSignatureException(strings[0]);
			
			aParams.put(strings[1], mSignerInfo);
			
			// Basic, explicit-policy, timestamped and complete-reference signers are first brought
			// to X-Long by ESXLong, then get the same additions as a new signature.
			if (	aSignatureType == ESignatureType.TYPE_BES ||
					aSignatureType == ESignatureType.TYPE_EPES || 
					aSignatureType == ESignatureType.TYPE_EST ||
					aSignatureType == ESignatureType.TYPE_ESC)
			{
				super._convert(aSignatureType, aParams);
				_addTSCertRevocationValues(aParams, AttributeOIDs.id_aa_signatureTimeStampToken, true);
				addArchiveTimeStamp(aParams);
			}
			else if (	aSignatureType == ESignatureType.TYPE_ESXLong ||
						aSignatureType == ESignatureType.TYPE_ESXLong_Type1 ||
						aSignatureType == ESignatureType.TYPE_ESXLong_Type2 ||
						aSignatureType == ESignatureType.TYPE_ESA ||
						aSignatureType == ESignatureType.TYPE_ESAv2)
			{
				// Signers at or above X-Long need only revocation values for their latest
				// timestamp plus a new archive timestamp. ordinalMap turns the type into a case
				// number that picks that timestamp's OID, and a number outside 1 to 5 leaves the
				// OID null.
				Asn1ObjectIdentifier tstOID = null;
				switch (SignatureTypeOrdinals.ordinalMap[aSignatureType.ordinal()]){
					case 1:
						tstOID = AttributeOIDs.id_aa_ets_escTimeStamp;
						break;
					case 2:
						tstOID = AttributeOIDs.id_aa_ets_certCRLTimestamp;
						break;
					case 3:
						tstOID = AttributeOIDs.id_aa_signatureTimeStampToken;
						break;
					case 4:
					case 5:
						tstOID = AttributeOIDs.id_aa_ets_archiveTimestampV2;
				}
				_addTSCertRevocationValues(aParams, tstOID, true);
				addArchiveTimeStamp(aParams);
				
			}
			else if (aSignatureType == ESignatureType.TYPE_ESX_Type1)
			{
				// A temporary ESXLong1 over the same signed data and signer info does the X-Long
				// conversion, changing mSignerInfo in place before the escTimeStamp values and
				// archive timestamp are added.
				ESXLong1 esx1 = new ESXLong1(mSignedData, mSignerInfo);
				esx1._convert(aSignatureType, aParams);

				_addTSCertRevocationValues(aParams, AttributeOIDs.id_aa_ets_escTimeStamp, true);
				addArchiveTimeStamp(aParams);
			}
			else if (aSignatureType == ESignatureType.TYPE_ESX_Type2)
			{
				ESXLong2 esx2 = new ESXLong2(mSignedData, mSignerInfo);
				esx2._convert(aSignatureType, aParams);

				_addTSCertRevocationValues(aParams, AttributeOIDs.id_aa_ets_certCRLTimestamp, true);
				addArchiveTimeStamp(aParams);
			}
			// A type that matches none of the branches returns without any change to the signer.
			return;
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
		// The cast is erased at runtime, so no ClassCastException occurs. The RuntimeException
		// return type lets callers write throw rethrow(t) so the compiler treats the branch as
		// ending.
		throw (T) aThrown;
	}

    /**
     * Message texts and map keys indexed by the methods above, filled once by the static block
     * below.
     */
    private static final String [] strings;

    static {
        // Each outer pass takes the current encoded string and XORs each character with one of
        // five key characters, chosen by position mod 5. It then stores the result in the current
        // slot. step starts at -1 and fills slot 0; steps 0 to 5 fill slots 1 to 6; step 6 fills
        // slot 7 and publishes the array.
        String[] tmp_strs = new String [8];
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
                        // The key character is picked by key mod 5, where key counts positions, so
                        // the five-character key repeats along the string.
                        switch (key % 5) {
                        case 0:
                            str_rep = "R";
                            break;
                        case 1:
                            str_rep = "g";
                            break;
                        case 2:
                            str_rep = "Z";
                            break;
                        case 3:
                            str_rep = " ";
                            break;
                        default:
                            str_rep = "Q";
                        }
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
                    // Interned, so equal strings share one instance.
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
                        str_encs = "";
                        step = 3;
                        slot = 4;
                        continue outer;
                    case 3:
                        tmp_strs[slot] = str;
                        str_encs = "";
                        step = 4;
                        slot = 5;
                        continue outer;
                    case 4:
                        tmp_strs[slot] = str;
                        str_encs = "";
                        step = 5;
                        slot = 6;
                        continue outer;
                    case 5:
                        tmp_strs[slot] = str;
                        slot = 7;
                        str_encs = "";
                        step = 6;
                        continue outer;
                    case 6:
                        tmp_strs[slot] = str;
                        // strings is assigned only after all eight slots are filled.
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
