/*
 * Holds an Integer key, an Integer kulaniciid, a Date, three extra strings and a list of
 * TGuncellemeLogDetay objects on top of Snapshot. All access goes through plain getters and
 * setters; the class never fills the list or the extra fields itself, so they stay null until a
 * caller sets them.
 */
package tr.melvono.db.dvo;

import app.model.Snapshot;

import java.util.Date;
import java.util.List;

public class TGuncellemeLog extends Snapshot {

	private String AD_EXTRA;

	/**
	 * Kept as a String, not a number, so any arithmetic on it needs parsing first.
	 */
	private String COUNT_EXTRA;

	private String SOYAD_EXTRA;

	private List<TGuncellemeLogDetay> detaylari_EXTRA;

	private Integer guncellemeid_PK;

	private Date guncellemezamani;

	private Integer kulaniciid;

	public String getAD_EXTRA() {
		return AD_EXTRA;
	}

	public String getCOUNT_EXTRA() {
		return COUNT_EXTRA;
	}

	public List<TGuncellemeLogDetay> getDetaylari_EXTRA() {
		return detaylari_EXTRA;
	}

	public Integer getGuncellemeid_PK() {
		return guncellemeid_PK;
	}

	/**
	 * Returns the stored Date object itself; calling setTime on it changes this record too.
	 */
	public Date getGuncellemezamani() {
		return guncellemezamani;
	}

	public Integer getKulaniciid() {
		return kulaniciid;
	}

	public String getSOYAD_EXTRA() {
		return SOYAD_EXTRA;
	}

	public void setAD_EXTRA(String AD_EXTRA) {
		this.AD_EXTRA = AD_EXTRA;
	}

	public void setCOUNT_EXTRA(String count_extra) {
		this.COUNT_EXTRA = count_extra;
	}

	public void setDetaylari_EXTRA(List<TGuncellemeLogDetay> detaylar) {
		this.detaylari_EXTRA = detaylar;
	}

	public void setGuncellemeid_PK(Integer guncellemeid_PK) {
		this.guncellemeid_PK = guncellemeid_PK;
	}

	public void setGuncellemezamani(Date guncellemezamani) {
		this.guncellemezamani = guncellemezamani;
	}

	public void setKulaniciid(Integer kulaniciid) {
		this.kulaniciid = kulaniciid;
	}

	public void setSOYAD_EXTRA(String SOYAD_EXTRA) {
		this.SOYAD_EXTRA = SOYAD_EXTRA;
	}

}
