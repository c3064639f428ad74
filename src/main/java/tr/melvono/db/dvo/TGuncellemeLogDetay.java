/*
 * Holds two text fields, four Integers, a DOSYAID_EXTRA string and a whole TDosya in dosya_EXTRA
 * on top of Snapshot, each with a plain getter and setter. The class never keeps the two
 * TDosya-related fields in step, so a caller that fills one must fill the other itself when both
 * are read.
 */
package tr.melvono.db.dvo;

import app.model.Snapshot;

public class TGuncellemeLogDetay extends Snapshot {

	private String aciklama;

	private String aciklamaDetay;

	private String DOSYAID_EXTRA;

	private TDosya dosya_EXTRA;

	private Integer GUNCELLEME_LOG_ID;

	private Integer GUNCELLEME_LOG_TUR;

	private Integer guncellemedetayid_PK;

	private Integer masterpk;

	public String getAciklama() {
		return aciklama;
	}

	public String getAciklamaDetay() {
		return aciklamaDetay;
	}

	public String getDOSYAID_EXTRA() {
		return DOSYAID_EXTRA;
	}

	public TDosya getDosya_EXTRA() {
		return dosya_EXTRA;
	}

	public Integer getGUNCELLEME_LOG_ID() {
		return GUNCELLEME_LOG_ID;
	}

	public Integer getGUNCELLEME_LOG_TUR() {
		return GUNCELLEME_LOG_TUR;
	}

	public Integer getGuncellemedetayid_PK() {
		return guncellemedetayid_PK;
	}

	public Integer getMasterpk() {
		return masterpk;
	}

	public void setAciklama(String aciklama) {
		this.aciklama = aciklama;
	}

	public void setAciklamaDetay(String aciklamaDetay) {
		this.aciklamaDetay = aciklamaDetay;
	}

	public void setDOSYAID_EXTRA(String DOSYAID_EXTRA) {
		this.DOSYAID_EXTRA = DOSYAID_EXTRA;
	}

	public void setDosya_EXTRA(TDosya dosya) {
		this.dosya_EXTRA = dosya;
	}

	public void setGUNCELLEME_LOG_ID(Integer gUNCELLEME_LOG_ID) {
		// The parameter differs from the field only in case, so the bare name is the field; giving
		// the parameter the field's exact name would make this line assign the parameter to
		// itself.
		GUNCELLEME_LOG_ID = gUNCELLEME_LOG_ID;
	}

	public void setGUNCELLEME_LOG_TUR(Integer gUNCELLEME_LOG_TUR) {
		GUNCELLEME_LOG_TUR = gUNCELLEME_LOG_TUR;
	}

	public void setGuncellemedetayid_PK(Integer guncellemedetayid_PK) {
		this.guncellemedetayid_PK = guncellemedetayid_PK;
	}

	public void setMasterpk(Integer masterpk) {
		this.masterpk = masterpk;
	}

}
