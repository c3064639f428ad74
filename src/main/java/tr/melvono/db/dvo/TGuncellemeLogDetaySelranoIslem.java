/*
 * Extends TSelranoIslem with two text fields and four Integers, each behind a plain getter and
 * setter pair, and adds no logic of its own. Unlike TGuncellemeLogDetayDosya it has
 * GUNCELLEME_LOG_ID and has no Date or second detail id.
 */
package tr.melvono.db.dvo;

/**
 * Adds log-detail fields on top of TSelranoIslem. The detail key is GUNCELLEMEDETAYID_PK here,
 * where TGuncellemeLogDetay names it guncellemedetayid_PK.
 */
public class TGuncellemeLogDetaySelranoIslem extends TSelranoIslem {

	private String aciklama;

	private String aciklamaDetay;

	private Integer GUNCELLEMEDETAYID_PK;

	/**
	 * Has no counterpart in TGuncellemeLogDetayDosya, so code handling both detail kinds cannot
	 * read this value from the Dosya variant.
	 */
	private Integer GUNCELLEME_LOG_ID;

	private Integer GUNCELLEME_LOG_TUR;

	private Integer masterpk;

	public String getAciklama() {
		return aciklama;
	}

	public String getAciklamaDetay() {
		return aciklamaDetay;
	}

	public Integer getGUNCELLEMEDETAYID_PK() {
		return GUNCELLEMEDETAYID_PK;
	}

	public Integer getGUNCELLEME_LOG_ID() {
		return GUNCELLEME_LOG_ID;
	}

	public Integer getGUNCELLEME_LOG_TUR() {
		return GUNCELLEME_LOG_TUR;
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

	public void setGUNCELLEMEDETAYID_PK(Integer gUNCELLEMEDETAYID_PK) {
		GUNCELLEMEDETAYID_PK = gUNCELLEMEDETAYID_PK;
	}

	public void setGUNCELLEME_LOG_ID(Integer gUNCELLEME_LOG_ID) {
		GUNCELLEME_LOG_ID = gUNCELLEME_LOG_ID;
	}

	public void setGUNCELLEME_LOG_TUR(Integer gUNCELLEME_LOG_TUR) {
		GUNCELLEME_LOG_TUR = gUNCELLEME_LOG_TUR;
	}

	public void setMasterpk(Integer masterpk) {
		this.masterpk = masterpk;
	}

}
