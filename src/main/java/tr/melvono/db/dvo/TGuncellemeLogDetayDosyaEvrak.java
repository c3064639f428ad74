/*
 * Mutable bean extending Snapshot that holds one detail row: integer keys, a timestamp, two text
 * fields and references to a TDosya and a TDosyaDurusma. Each field has a plain getter and setter
 * that store and return values with no checks.
 */
package tr.melvono.db.dvo;

import app.model.Snapshot;

import java.util.Date;

public class TGuncellemeLogDetayDosyaEvrak extends Snapshot {

    /**
     * Boxed Integer fields stay null until set, so callers get null rather than zero for an unset
     * key and must check before unboxing.
     */
    private Integer GUNCELLEMEDETAYID_PK;

    private Integer GUNCELLEME_LOG_ID;

    private Integer GUNCELLEME_LOG_TUR;

    /**
     * The setter keeps the caller's Date object itself, so later changes to that Date show through
     * getGuncellemezamani.
     */
    private Date guncellemezamani;

    private String aciklama;

    private String aciklamaDetay;

    /**
     * Held as object references rather than ids; the setters keep whatever instance is passed,
     * null included.
     */
    private TDosya dosya;

    private TDosyaDurusma durusma;

    /**
     * Stored apart from GUNCELLEMEDETAYID_PK; nothing in this class keeps the two in step.
     */
    private Integer masterpk;

    public Integer getMasterpk() {
        return masterpk;
    }

    public void setMasterpk(Integer masterpk) {
        this.masterpk = masterpk;
    }

    public Integer getGUNCELLEMEDETAYID_PK() {
        return GUNCELLEMEDETAYID_PK;
    }

    public void setGUNCELLEMEDETAYID_PK(Integer GUNCELLEMEDETAYID_PK) {
        this.GUNCELLEMEDETAYID_PK = GUNCELLEMEDETAYID_PK;
    }

    public Integer getGUNCELLEME_LOG_ID() {
        return GUNCELLEME_LOG_ID;
    }

    public void setGUNCELLEME_LOG_ID(Integer GUNCELLEME_LOG_ID) {
        this.GUNCELLEME_LOG_ID = GUNCELLEME_LOG_ID;
    }

    public Integer getGUNCELLEME_LOG_TUR() {
        return GUNCELLEME_LOG_TUR;
    }

    public void setGUNCELLEME_LOG_TUR(Integer GUNCELLEME_LOG_TUR) {
        this.GUNCELLEME_LOG_TUR = GUNCELLEME_LOG_TUR;
    }

    public Date getGuncellemezamani() {
        return guncellemezamani;
    }

    public void setGuncellemezamani(Date guncellemezamani) {
        this.guncellemezamani = guncellemezamani;
    }

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    public String getAciklamaDetay() {
        return aciklamaDetay;
    }

    public void setAciklamaDetay(String aciklamaDetay) {
        this.aciklamaDetay = aciklamaDetay;
    }

    public TDosya getDosya() {
        return dosya;
    }

    public void setDosya(TDosya dosya) {
        this.dosya = dosya;
    }

    public TDosyaDurusma getDurusma() {
        return durusma;
    }

    public void setDurusma(TDosyaDurusma durusma) {
        this.durusma = durusma;
    }
}
