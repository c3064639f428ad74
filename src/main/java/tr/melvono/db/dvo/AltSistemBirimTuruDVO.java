/*
 * Holds four string values with a getter and a setter each and no other logic; every field starts
 * null and each setter stores whatever it is given, null included.
 */
package tr.melvono.db.dvo;

public class AltSistemBirimTuruDVO {
	private String altSistKodu;
	private String kod;
	private String tablo;
	private String yargiTuru;
	public String getAltSistKodu() {
		return altSistKodu;
	}
	public String getKod() {
		return kod;
	}
	public String getTablo() {
		return tablo;
	}
	public String getYargiTuru() {
		return yargiTuru;
	}
	public void setAltSistKodu(String altSistKodu) {
		this.altSistKodu = altSistKodu;
	}
	public void setKod(String kod) {
		this.kod = kod;
	}
	public void setTablo(String tablo) {
		this.tablo = tablo;
	}
	public void setYargiTuru(String yargiTuru) {
		this.yargiTuru = yargiTuru;
	}
}
