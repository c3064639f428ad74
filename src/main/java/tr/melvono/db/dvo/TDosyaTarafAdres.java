/*
 * Holds one row of nine strings and two Integers on top of Snapshot, each with a plain getter and
 * setter and no checks or derived values. TDosyaTaraf keeps a list of these objects and pktaraf is
 * an Integer like its pktaraf_PK, but nothing in either class sets or checks that link.
 */
package tr.melvono.db.dvo;

import app.model.Snapshot;

public class TDosyaTarafAdres extends Snapshot {

	private String adres;

	private String adresTuru;

	private String cepTel;

	private String faks;

	private String il;

	private String ilce;

	private String kkid;

	private Integer pkadres;

	private Integer pktaraf;

	private String postaKodu;

	private String tel;

	public String getAdres() {
		return adres;
	}

	public String getAdresTuru() {
		return adresTuru;
	}

	public String getCepTel() {
		return cepTel;
	}

	public String getFaks() {
		return faks;
	}

	public String getIl() {
		return il;
	}

	public String getIlce() {
		return ilce;
	}

	public String getKkid() {
		return kkid;
	}

	public Integer getPkadres() {
		return pkadres;
	}

	/**
	 * Boxed Integer, null until setPktaraf is called; unboxing it into an int before then throws
	 * NullPointerException.
	 */
	public Integer getPktaraf() {
		return pktaraf;
	}

	public String getPostaKodu() {
		return postaKodu;
	}

	public String getTel() {
		return tel;
	}

	public void setAdres(String adres) {
		this.adres = adres;
	}

	public void setAdresTuru(String adresTuru) {
		this.adresTuru = adresTuru;
	}

	public void setCepTel(String cepTel) {
		this.cepTel = cepTel;
	}

	public void setFaks(String faks) {
		this.faks = faks;
	}

	public void setIl(String il) {
		this.il = il;
	}

	public void setIlce(String ilce) {
		this.ilce = ilce;
	}

	public void setKkid(String kkid) {
		this.kkid = kkid;
	}

	public void setPkadres(Integer pkadres) {
		this.pkadres = pkadres;
	}

	public void setPktaraf(Integer pktaraf) {
		this.pktaraf = pktaraf;
	}

	public void setPostaKodu(String postaKodu) {
		this.postaKodu = postaKodu;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

}
