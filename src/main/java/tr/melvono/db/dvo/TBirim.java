/*
 * Holds one record of birim data on top of Snapshot, mixing stored values with _EXTRA ones that
 * start at 0 or null. Equality rests only on pkbirim_PK, whatever the other fields hold. The
 * search text is computed from birimAdi on each read rather than taken from its field.
 * TBirimDosyaAramaDVO extends this class and inherits both rules.
 */
package tr.melvono.db.dvo;

import app.model.Snapshot;
import app.net.util.IoUtils;

public class TBirim extends Snapshot {
	private Integer pkbirim_PK;
	private String birimAdi;
	private String birimId;
	private String orgKoduDegisti;
	private String eskiAd;
	private String eskiOrgKod;
	private String yeniBirimEkle;
	/**
	 * Both counters start at 0 rather than null, so reading them before any set gives 0;
	 * dosyaTuru_EXTRA has no start value and reads null.
	 */
	private Integer dosyaSayisi_EXTRA = 0;
	private Integer yeniDosyaSayisi_EXTRA = 0;
	private Integer dosyaTuru_EXTRA;
	/**
	 * A Long with no default, so it reads null until set.
	 */
	private Long last_updated;
	private String SEARCHTEXT;
	private String evraginBirimDVODaGonderilecegiBirimBilgisi;
	private String taranmamisKaydetme;

	@Override
	public boolean equals(Object obj) {
	    if (obj instanceof TBirim) {
	        TBirim otherMyClass = (TBirim)obj;
	        // The other object's pkbirim_PK is dereferenced first, so it must be non-null; two
	        // objects with equal keys match whatever their names or counts.
	        if(otherMyClass.getPkbirim_PK().equals(this.getPkbirim_PK())) {
		        return true;
		    }
	    }
		return false;
	}

	public String getBirimAdi() {
		return birimAdi;
	}

	public String getBirimId() {
		return birimId;
	}

	public Integer getDosyaSayisi_EXTRA() {
		return dosyaSayisi_EXTRA;
	}

	public Integer getDosyaTuru_EXTRA() {
		return dosyaTuru_EXTRA;
	}

	public String getEskiAd() {
		return eskiAd;
	}

	public String getEskiOrgKod() {
		return eskiOrgKod;
	}

	public String getEvraginBirimDVODaGonderilecegiBirimBilgisi() {
		return evraginBirimDVODaGonderilecegiBirimBilgisi;
	}

	public Long getLast_updated() {
		return last_updated;
	}

	public String getOrgKoduDegisti() {
		return orgKoduDegisti;
	}

	/**
	 * The only field that equals compares.
	 */
	public Integer getPkbirim_PK() {
		return pkbirim_PK;
	}

	/**
	 * Built from the current birimAdi through IoUtils.toAsciiUpper on each call, so renaming via
	 * setBirimAdi changes the search text at once.
	 */
	public String getSEARCHTEXT() {
		return IoUtils.toAsciiUpper(this.getBirimAdi());
	}

	public String getTaranmamisKaydetme() {
		return taranmamisKaydetme;
	}

	public String getYeniBirimEkle() {
		return yeniBirimEkle;
	}

	public Integer getYeniDosyaSayisi_EXTRA() {
		return yeniDosyaSayisi_EXTRA;
	}

	public void setBirimAdi(String birimAdi) {
		this.birimAdi = birimAdi;
	}

	public void setBirimId(String birimId) {
		this.birimId = birimId;
	}

	public void setDosyaSayisi_EXTRA(Integer dosyaSayisi_EXTRA) {
		this.dosyaSayisi_EXTRA = dosyaSayisi_EXTRA;
	}

	public void setDosyaTuru_EXTRA(Integer dosyaTuru_EXTRA) {
		this.dosyaTuru_EXTRA = dosyaTuru_EXTRA;
	}

	public void setEskiAd(String eskiAd) {
		this.eskiAd = eskiAd;
	}

	public void setEskiOrgKod(String eskiOrgKod) {
		this.eskiOrgKod = eskiOrgKod;
	}

	public void setEvraginBirimDVODaGonderilecegiBirimBilgisi(
			String evraginBirimDVODaGonderilecegiBirimBilgisi) {
		this.evraginBirimDVODaGonderilecegiBirimBilgisi = evraginBirimDVODaGonderilecegiBirimBilgisi;
	}

	public void setLast_updated(Long last_updated) {
		this.last_updated = last_updated;
	}

	public void setOrgKoduDegisti(String orgKoduDegisti) {
		this.orgKoduDegisti = orgKoduDegisti;
	}

	public void setPkbirim_PK(Integer pkbirim_PK) {
		this.pkbirim_PK = pkbirim_PK;
	}

	public void setSEARCHTEXT(String sEARCHTEXT) {
		this.SEARCHTEXT = sEARCHTEXT;
	}

	public void setTaranmamisKaydetme(String taranmamisKaydetme) {
		this.taranmamisKaydetme = taranmamisKaydetme;
	}

	public void setYeniBirimEkle(String yeniBirimEkle) {
		this.yeniBirimEkle = yeniBirimEkle;
	}

	public void setYeniDosyaSayisi_EXTRA(Integer yeniDosyaSayisi_EXTRA) {
		this.yeniDosyaSayisi_EXTRA = yeniDosyaSayisi_EXTRA;
	}
}
