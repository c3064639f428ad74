/*
 * Adds to TDosya two text fields, a Date and four Integers, each with a plain getter and setter,
 * so one object carries a TDosya together with values of the kind TGuncellemeLogDetay holds.
 */
package tr.melvono.db.dvo;

import java.util.Date;

public class TGuncellemeLogDetayDosya extends TDosya {

	private String aciklama;

	private String aciklamaDetay;

	/**
	 * A separate field from guncellemedetayid below: Java names are case-sensitive, so setting one
	 * leaves the other null.
	 */
	private Integer GUNCELLEMEDETAYID_PK;

	private Integer GUNCELLEME_LOG_TUR;

	private Integer guncellemedetayid;

	private Date guncellemezamani;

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

	public Integer getGUNCELLEME_LOG_TUR() {
		return GUNCELLEME_LOG_TUR;
	}

	public Integer getGuncellemedetayid() {
		return guncellemedetayid;
	}

	public Date getGuncellemezamani() {
		return guncellemezamani;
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
		// No this. prefix is needed because the parameter's lower-case first letter keeps it
		// distinct from the field.
		GUNCELLEMEDETAYID_PK = gUNCELLEMEDETAYID_PK;
	}

	public void setGUNCELLEME_LOG_TUR(Integer gUNCELLEME_LOG_TUR) {
		GUNCELLEME_LOG_TUR = gUNCELLEME_LOG_TUR;
	}

	public void setGuncellemedetayid(Integer guncellemedetayid) {
		this.guncellemedetayid = guncellemedetayid;
	}

	public void setGuncellemezamani(Date guncellemezamani) {
		this.guncellemezamani = guncellemezamani;
	}

	public void setMasterpk(Integer masterpk) {
		this.masterpk = masterpk;
	}

}
