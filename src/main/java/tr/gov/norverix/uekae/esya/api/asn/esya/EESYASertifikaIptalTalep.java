/*
 * Wraps a certificate revocation request holding card serial numbers, the registrar name and an
 * operation type. The composite constructor unwraps its two wrapper arguments and wraps the name
 * string as UTF8. The getters build fresh wrappers around the stored fields on every call.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import com.solnero.asn1j.runtime.Asn1UTF8String;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASertifikaIptalTalep;

/**
 * Sertifika iptal talebi: kart seri numaraları, kayıtçı adı ve işlem tipini taşır.
 */
public class EESYASertifikaIptalTalep extends BaseASNWrapper<ESYASertifikaIptalTalep> {

    public EESYASertifikaIptalTalep(ESYASertifikaIptalTalep aObject)
    {
        super(aObject);
    }

    public EESYASertifikaIptalTalep(byte[] aBytes)
    {
        super(aBytes, new ESYASertifikaIptalTalep());
    }

    public EESYASertifikaIptalTalep(EESYASertifikaIptalTalep_kartSeriNo aKartSeriNo, String aKayitciAdi, EESYASertifikaIptalTalep_islemTipi aIslemTipi)
    {
        // Both the serial number and operation type wrappers are dereferenced here, so they must
        // be non-null.
        super(new ESYASertifikaIptalTalep(aKartSeriNo.getObject(), new Asn1UTF8String(aKayitciAdi), aIslemTipi.getObject()));
    }

    /**
     * İşlem tipi
     */
    public EESYASertifikaIptalTalep_islemTipi getIslemTipi()
    {
        return new EESYASertifikaIptalTalep_islemTipi(mObject.islemTipi);
    }

    /**
     * Talep eden kayıtçının adı
     */
    public String getKayitciAdi() {
        // There is no null check here, so a request missing the registrar name throws on read.
        return mObject.kayitciAdi.value;
    }

    public EESYASertifikaIptalTalep_kartSeriNo getSertifikaIptalTalep_kartSeriNo()
    {
        return new EESYASertifikaIptalTalep_kartSeriNo(mObject.kartSeriNo);
    }

}
