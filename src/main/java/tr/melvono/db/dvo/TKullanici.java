/*
 * Serializable user record whose identity rests only on KULLANICI_ID_PK: equals and hashCode both
 * read that key alone, so two records with the same id match whatever their other fields hold.
 * Every other field is read and written through plain accessors with no validation. clone builds a
 * new instance by hand through the setters rather than calling Object.clone, copying a fixed set
 * of fields and leaving the rest at their defaults.
 */
package tr.melvono.db.dvo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class TKullanici implements Serializable, Cloneable
{
    private Integer KULLANICI_ID_PK;

    private String KULLANICI_ADI;

    /**
     * Held as a plain String; getSIFRE and clone pass it on as it is.
     */
    private String SIFRE;

    private String AD;

    private String SOYAD;

    private String ANA_ADI;

    private String BABA_ADI;

    private String DOGUM_YERI;

    private String CINSIYETI;

    private Date KAYIT_TARIHI;

    private String ADRES;

    private String IS_ADRESI;

    private String E_MAIL;

    private String EV_TEL;

    private String CEP_TEL;

    private Integer KYT_DRM;

    private String TC_NO;

    private String MESLEK;

    /**
     * Raw List with no element type; the getter returns the stored list itself, so callers that
     * change it change this record.
     */
    private List ozelBilgilerList_Extra;

    private Integer AKTIVASYON;
    private String AKTIVASYON_KODU;

    /**
     * The explicit null matches the default for an Integer field and has no other effect; the same
     * holds for BURO_ID.
     */
    private Integer SELRANO_ID=null;

    private Integer BURO_ID=null;
    /*
    * Avukatin uyapa baðlantý durumunu ve baðlantý ping zamanýný tutuyoruz.
    * */
    private Integer UYAP_BAGLANTI_DURUMU;
    /**
     * Kept as a String rather than a Date, like SONGUNCELLEMEZAMANI, so no format is enforced
     * here.
     */
    private String UYAP_BAGLANTI_PING_ZAMANI;
    private Integer KULLANICI_TUR;
    private String SONGUNCELLEMEZAMANI;



    /**
     * Uses instanceof, so a subclass instance with the same id also compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof TKullanici){
            TKullanici  u = (TKullanici) o;
            // True only when both ids are non-null and equal by value; two records with null ids
            // never match. Comparing intValue avoids Integer identity: ids 1000 and 1000 boxed
            // separately differ under == but match here.
            if ((getKULLANICI_ID_PK()!=null && u.getKULLANICI_ID_PK()!=null) && (getKULLANICI_ID_PK().intValue() == u.getKULLANICI_ID_PK().intValue()))
                return true;
            else
                return false;

        }
        else
            return false;

    }


    /**
     * Objects.hashCode gives 0 for a null id and the Integer's own hash otherwise, so id 42 hashes
     * to 42; using only the id keeps this consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(getKULLANICI_ID_PK());
    }


    public String getAD() {
        return AD;
    }

    public String getADRES() {
        return ADRES;
    }

    public Integer getAKTIVASYON() {
        return AKTIVASYON;
    }

    public String getAKTIVASYON_KODU() {
        return AKTIVASYON_KODU;
    }

    public String getANA_ADI() {
        return ANA_ADI;
    }

    public Integer getSELRANO_ID() {
        return SELRANO_ID;
    }

    public String getBABA_ADI() {
        return BABA_ADI;
    }

    public Integer getBURO_ID() {
        return BURO_ID;
    }

    public String getCEP_TEL() {
        return CEP_TEL;
    }

    public String getCINSIYETI() {
        return CINSIYETI;
    }

    public String getDOGUM_YERI() {
        return DOGUM_YERI;
    }

    public String getEV_TEL() {
        return EV_TEL;
    }

    public String getE_MAIL() {
        return E_MAIL;
    }

    public String getIS_ADRESI() {
        return IS_ADRESI;
    }

    public Date getKAYIT_TARIHI() {
        return KAYIT_TARIHI;
    }

    public String getKULLANICI_ADI() {
        return KULLANICI_ADI;
    }

    public Integer getKULLANICI_ID_PK() {
        return KULLANICI_ID_PK;
    }

    public Integer getKULLANICI_TUR() {
        return KULLANICI_TUR;
    }

    public Integer getKYT_DRM() {
        return KYT_DRM;
    }

    public String getMESLEK() {
        return MESLEK;
    }

    public List getOzelBilgilerList_Extra() {
        return ozelBilgilerList_Extra;
    }

    public String getSIFRE() {
        return SIFRE;
    }

    public String getSONGUNCELLEMEZAMANI() {
        return SONGUNCELLEMEZAMANI;
    }

    public String getSOYAD() {
        return SOYAD;
    }

    public String getTC_NO() {
        return TC_NO;
    }

    public Integer getUYAP_BAGLANTI_DURUMU() {
        return UYAP_BAGLANTI_DURUMU;
    }

    public String getUYAP_BAGLANTI_PING_ZAMANI() {
        return UYAP_BAGLANTI_PING_ZAMANI;
    }

    public void setAD(String AD) {
        this.AD = AD;
    }

    public void setADRES(String ADRES) {
        this.ADRES = ADRES;
    }

    public void setAKTIVASYON(Integer AKTIVASYON) {
        this.AKTIVASYON = AKTIVASYON;
    }

    public void setAKTIVASYON_KODU(String AKTIVASYON_KODU) {
        this.AKTIVASYON_KODU = AKTIVASYON_KODU;
    }

    public void setANA_ADI(String ANA_ADI) {
        this.ANA_ADI = ANA_ADI;
    }

    public void setSELRANO_ID(Integer SELRANO_ID) {
        this.SELRANO_ID = SELRANO_ID;
    }

    public void setBABA_ADI(String BABA_ADI) {
        this.BABA_ADI = BABA_ADI;
    }

    public void setBURO_ID(Integer BURO_ID) {
        this.BURO_ID = BURO_ID;
    }

    public void setCEP_TEL(String CEP_TEL) {
        this.CEP_TEL = CEP_TEL;
    }

    public void setCINSIYETI(String CINSIYETI) {
        this.CINSIYETI = CINSIYETI;
    }

    public void setDOGUM_YERI(String DOGUM_YERI) {
        this.DOGUM_YERI = DOGUM_YERI;
    }

    public void setEV_TEL(String EV_TEL) {
        this.EV_TEL = EV_TEL;
    }

    public void setE_MAIL(String E_MAIL) {
        this.E_MAIL = E_MAIL;
    }

    public void setIS_ADRESI(String IS_ADRESI) {
        this.IS_ADRESI = IS_ADRESI;
    }

    public void setKAYIT_TARIHI(Date KAYIT_TARIHI) {
        this.KAYIT_TARIHI = KAYIT_TARIHI;
    }

    public void setKULLANICI_ADI(String KULLANICI_ADI) {
        this.KULLANICI_ADI = KULLANICI_ADI;
    }

    public void setKULLANICI_ID_PK(Integer KULLANICI_ID_PK) {
        this.KULLANICI_ID_PK = KULLANICI_ID_PK;
    }

    public void setKULLANICI_TUR(Integer KULLANICI_TUR) {
        this.KULLANICI_TUR = KULLANICI_TUR;
    }

    public void setKYT_DRM(Integer KYT_DRM) {
        this.KYT_DRM = KYT_DRM;
    }

    public void setMESLEK(String MESLEK) {
        this.MESLEK = MESLEK;
    }

    public void setOzelBilgilerList_Extra(List ozelBilgilerList_Extra) {
        this.ozelBilgilerList_Extra = ozelBilgilerList_Extra;
    }

    public void setSIFRE(String SIFRE) {
        this.SIFRE = SIFRE;
    }

    public void setSONGUNCELLEMEZAMANI(String SONGUNCELLEMEZAMANI) {
        this.SONGUNCELLEMEZAMANI = SONGUNCELLEMEZAMANI;
    }

    public void setSOYAD(String SOYAD) {
        this.SOYAD = SOYAD;
    }

    public void setTC_NO(String TC_NO) {
        this.TC_NO = TC_NO;
    }

    public void setUYAP_BAGLANTI_DURUMU(Integer UYAP_BAGLANTI_DURUMU) {
        this.UYAP_BAGLANTI_DURUMU = UYAP_BAGLANTI_DURUMU;
    }

    public void setUYAP_BAGLANTI_PING_ZAMANI(String UYAP_BAGLANTI_PING_ZAMANI) {
        this.UYAP_BAGLANTI_PING_ZAMANI = UYAP_BAGLANTI_PING_ZAMANI;
    }



    /**
     * Covariant return type and no CloneNotSupportedException, so callers get a TKullanici without
     * casting or catching.
     */
    @Override
    public TKullanici clone(){

        // ozelBilgilerList_Extra, SELRANO_ID, BURO_ID, UYAP_BAGLANTI_PING_ZAMANI and
        // SONGUNCELLEMEZAMANI are not copied and stay null in the copy. Add a line here when a
        // field must survive cloning.
        TKullanici kullanici = new TKullanici();

        // Copying the id first means the clone equals the original and shares its hash code
        // whenever the id is non-null.
        kullanici.setKULLANICI_ID_PK(this.getKULLANICI_ID_PK());
        kullanici.setKULLANICI_ADI(this.getKULLANICI_ADI());
        kullanici.setSIFRE(this.getSIFRE());
        kullanici.setAD(this.getAD());
        kullanici.setSOYAD(this.getSOYAD());
        kullanici.setANA_ADI(this.getANA_ADI());
        kullanici.setBABA_ADI(this.getBABA_ADI());
        kullanici.setDOGUM_YERI(this.getDOGUM_YERI());
        kullanici.setCINSIYETI(this.getCINSIYETI());
        // Only the reference is copied, so the clone and the original share one mutable Date;
        // changing it through one record changes it in the other.
        kullanici.setKAYIT_TARIHI(this.getKAYIT_TARIHI());
        kullanici.setADRES(this.getADRES());
        kullanici.setIS_ADRESI(this.getIS_ADRESI());
        kullanici.setE_MAIL(this.getE_MAIL());
        kullanici.setEV_TEL(this.getEV_TEL());
        kullanici.setCEP_TEL(this.getCEP_TEL());
        kullanici.setKYT_DRM(this.getKYT_DRM());
        kullanici.setTC_NO(this.getTC_NO());
        kullanici.setMESLEK(this.getMESLEK());
        // UYAP_BAGLANTI_DURUMU is copied while its companion UYAP_BAGLANTI_PING_ZAMANI is not, so
        // the pair can disagree in the copy.
        kullanici.setUYAP_BAGLANTI_DURUMU(this.getUYAP_BAGLANTI_DURUMU());
        kullanici.setKULLANICI_TUR(this.getKULLANICI_TUR());
        kullanici.setAKTIVASYON(this.getAKTIVASYON()); // Aktivasyon kpisini kopyalýyoruz.
        kullanici.setAKTIVASYON_KODU(this.getAKTIVASYON_KODU()); // Aktivasyon kpisini kopyalýyoruz.

        return kullanici;
    }
}
