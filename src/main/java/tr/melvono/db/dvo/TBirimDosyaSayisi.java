/*
 * Holds one row of counts keyed by pkbirimdosya_PK on top of Snapshot, with plain accessors and no
 * equals or hashCode of its own. Every Integer field reads null until it is set.
 */
package tr.melvono.db.dvo;

import app.model.Snapshot;

public class TBirimDosyaSayisi extends Snapshot {
	private Integer pkbirimdosya_PK;
	private Integer KULLANICI_ID;
	private Integer dosyaturkodu;
	private Integer kapalimi;
	private Integer dosyasayisi;
	private Integer pkbirim;
	private String birimId_EXTRA;

	public String getBirimId_EXTRA() {
		return birimId_EXTRA;
	}

	public Integer getDosyasayisi() {
		return dosyasayisi;
	}

	public Integer getDosyaturkodu() {
		return dosyaturkodu;
	}

	public Integer getKULLANICI_ID() {
		return KULLANICI_ID;
	}

	public Integer getKapalimi() {
		return kapalimi;
	}

	public Integer getPkbirim() {
		return pkbirim;
	}

	public Integer getPkbirimdosya_PK() {
		return pkbirimdosya_PK;
	}

	public void setBirimId_EXTRA(String birimId_EXTRA) {
		this.birimId_EXTRA = birimId_EXTRA;
	}

	public void setDosyasayisi(Integer dosyasayisi) {
		this.dosyasayisi = dosyasayisi;
	}

	public void setDosyaturkodu(Integer dosyaturkodu) {
		this.dosyaturkodu = dosyaturkodu;
	}

	/**
	 * The parameter's name differs from the field's only in case, so the bare name already means
	 * the field and no "this." is needed.
	 */
	public void setKULLANICI_ID(Integer kULLANICI_ID) {
		KULLANICI_ID = kULLANICI_ID;
	}

	public void setKapalimi(Integer kapalimi) {
		this.kapalimi = kapalimi;
	}

	public void setPkbirim(Integer pkbirim) {
		this.pkbirim = pkbirim;
	}

	public void setPkbirimdosya_PK(Integer pkbirimdosya_PK) {
		this.pkbirimdosya_PK = pkbirimdosya_PK;
	}
}
