package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASertifikaIptalTalep_islemTipi;

/**
 * İşlem tipi of a certificate revocation request: askıya al, askıdan indir or iptal.
 */
public class EESYASertifikaIptalTalep_islemTipi extends BaseASNWrapper<ESYASertifikaIptalTalep_islemTipi> {

    public EESYASertifikaIptalTalep_islemTipi(ESYASertifikaIptalTalep_islemTipi aObject) {
        super(aObject);
    }
}
