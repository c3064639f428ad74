/*
 * Holds two strings, a Long and two Integers in private fields on top of Snapshot, each read and
 * written only through its own getter and setter; nothing here checks, converts or links the
 * values.
 */
package tr.melvono.db.dvo;

import app.model.Snapshot;

public class TDosyaEvrakImzalar extends Snapshot {

	private String adsoyad;

	private Long imzaZamani;

	private Integer pkevrak;

	private Integer pkevrakimza_PK;

	private String tckno;

	public String getAdsoyad() {
		return adsoyad;
	}

	/**
	 * Boxed Long, so it is null until setImzaZamani runs, and unboxing it into a long before then
	 * throws NullPointerException.
	 */
	public Long getImzaZamani() {
		return imzaZamani;
	}

	public Integer getPkevrak() {
		return pkevrak;
	}

	public Integer getPkevrakimza_PK() {
		return pkevrakimza_PK;
	}

	public String getTckno() {
		return tckno;
	}

	public void setAdsoyad(String adsoyad) {
		this.adsoyad = adsoyad;
	}

	public void setImzaZamani(Long imzaZamani) {
		this.imzaZamani = imzaZamani;
	}

	public void setPkevrak(Integer pkevrak) {
		this.pkevrak = pkevrak;
	}

	public void setPkevrakimza_PK(Integer pkevrakimza_PK) {
		this.pkevrakimza_PK = pkevrakimza_PK;
	}

	public void setTckno(String tckno) {
		this.tckno = tckno;
	}

}
