/*
 * Wraps a time-stamp token held as CMS content info. The signed data is parsed on first request
 * and the TST info is parsed from it, with both results cached in fields. Getting the TST info or
 * the TSA certificate goes through getSignedData.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import lombok.SneakyThrows;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECmsValues;
import tr.gov.norverix.uekae.esya.api.asn.cms.EEncapsulatedContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;



public class ETimeStampToken extends BaseASNWrapper<ContentInfo> {
    private ESignedData signedData;
    private ETSTInfo tstInfo;

    public ETimeStampToken(ContentInfo contentInfo) {
        super(contentInfo);
    }

    public ETimeStampToken(byte[] der) {
        super(der, new ContentInfo());
    }

    @SneakyThrows
    public ESignedData getSignedData() {

        // A null result is not cached, so the content type is checked again on each call until a
        // signed data has been parsed.
        if (signedData == null) {
            if (!mObject.contentType.equals(ECmsValues.OID_SIGNEDDATA))
                return null;

            signedData = new ESignedData(mObject.content.value);
        }
        return signedData;
    }

    /**
     * Takes the first certificate in the signed data's certificate list.
     */
    public ECertificate getTSACertificate() {
        return getSignedData().getCertificates().get(0);
    }

    @SneakyThrows
    public ETSTInfo getTSTInfo() {
        if (tstInfo == null) {
            EEncapsulatedContentInfo eci = getSignedData().getEncapsulatedContentInfo();

            // Returns null when the encapsulated content is not TSTInfo. As with the signed data,
            // nothing is cached in that case.
            if (!eci.getContentType().equals(EPKIXTSPValues.OID_ct_TSTInfo))
                return null;

            tstInfo = new ETSTInfo(eci.getContent());
        }

        return tstInfo;
    }
}
