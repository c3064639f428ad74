/*
 * Holds one row of text fields and two Integers on top of Snapshot, each read and written through
 * its own getter and setter. The search text is the only derived value: its getter joins five of
 * the other fields with dashes and passes the result through IoUtils.toAsciiUpper, so it reflects
 * every later setter call without anyone updating it.
 */
package tr.melvono.db.dvo;

import app.model.Snapshot;
import app.net.util.IoUtils;

public class TDosyaSafahat extends Snapshot {

	private String aciklama;

	private String birimAdi;

	private String dosyaId;

	private String islemDurumu;

	private String islemTuru;

	private String personelAdi;

	private Integer pkdosya;

	private Integer pksafahat_PK;

	private String SEARCHTEXT;

	private String tarih;

	public String getAciklama() {

		return aciklama;

	}

	public String getBirimAdi() {

		return birimAdi;

	}

	public String getDosyaId() {

		return dosyaId;

	}

	public String getIslemDurumu() {

		return islemDurumu;

	}

	public String getIslemTuru() {

		return islemTuru;

	}

	public String getPersonelAdi() {

		return personelAdi;

	}

	public Integer getPkdosya() {

		return pkdosya;

	}

	public Integer getPksafahat_PK() {

		return pksafahat_PK;

	}

	// Built from the current fields each time; the stored value is not read.
	public String getSEARCHTEXT() {

		// birimAdi, dosyaId and the two Integers are not part of the text. Java string
		// concatenation writes a null field as null, so personelAdi A with every other field unset
		// gives A-null-null-null-null before the upper-casing call.
		return IoUtils.toAsciiUpper(getPersonelAdi() + "-" + getTarih() + "-" + getAciklama() + "-"

		+ getIslemDurumu() + "-" + getIslemTuru());

	}

	public String getTarih() {

		return tarih;

	}

	public void setAciklama(String aciklama) {

		this.aciklama = aciklama;

	}

	public void setBirimAdi(String birimAdi) {

		this.birimAdi = birimAdi;

	}

	public void setDosyaId(String dosyaId) {

		this.dosyaId = dosyaId;

	}

	public void setIslemDurumu(String islemDurumu) {

		this.islemDurumu = islemDurumu;

	}

	public void setIslemTuru(String islemTuru) {

		this.islemTuru = islemTuru;

	}

	public void setPersonelAdi(String personelAdi) {

		this.personelAdi = personelAdi;

	}

	public void setPkdosya(Integer pkdosya) {

		this.pkdosya = pkdosya;

	}

	public void setPksafahat_PK(Integer pksafahat_PK) {

		this.pksafahat_PK = pksafahat_PK;

	}

	public void setSEARCHTEXT(String sEARCHTEXT) {

		SEARCHTEXT = sEARCHTEXT;

	}

	public void setTarih(String tarih) {

		this.tarih = tarih;

	}

}
