/*
 * Holds one row as plain fields on top of Snapshot: many string fields, three Integers and a list
 * of TDosyaTarafAdres objects, each with a getter and setter that neither validates nor converts.
 * Identity does not come from the Integer fields: equals and hashCode both use only kkid, isim,
 * sifat and tipi, so hash-based collections match objects by those four values. The search text is
 * the only derived value and is rebuilt from isim, sifat and vekil on every call.
 */
package tr.melvono.db.dvo;

import app.client.SyncBase;
import app.model.Snapshot;
import app.net.util.IoUtils;

import java.util.ArrayList;
import java.util.Objects;

public class TDosyaTaraf extends Snapshot {
	
	private String adSoyadSifat_EXTRA;

	/**
	 * The getter and setter below hand over this same list object in both directions with no copy,
	 * so edits made through either reference are seen by both; it is null until set.
	 */
	private ArrayList<TDosyaTarafAdres> adresListesi_EXTRA;

	private String anaAdi;

	private String babaAdi;

	private String ciltASiraSira;

	private String cinsiyeti;

	private String cuzdanNo;

	private String cuzdanSeriNo;

	private String dogumTarihi;

	private String dogumYeri;

	private String dosyaId;

	private String isim;

	private String kamuOzel;

	/**
	 * Boxed Integer, so it is null until setKisimiKurummu runs, and unboxing it to int before then
	 * throws NullPointerException.
	 */
	private Integer kisimiKurummu;

	private String kkid;

	private String kurumAdi;

	private String mahalleKoy;

	private String medeniHali;

	private String nufusIl;

	private String nufusIlce;

	private String olumTarihi;

	private String oncekiSoyAdi;

	private Integer pkdosya;

	/**
	 * Left out of equals and hashCode: two objects with different pktaraf_PK, tckNo or vekil but
	 * the same kkid, isim, sifat and tipi compare equal.
	 */
	private Integer pktaraf_PK;

	private String rolId_EXTRA;

	private String sifat;

	private String soyad;

	private String sskIsyeriSicNo;

	private String tarafDosyaKisiId_EXTRA;

	private String tckNo;

	private String ticSicNo;

	private String ticSicVerYer;

	private String tipi;

	private String vekil;

	private String vergiDairesi;

	private String vergiNo;

	private String verildigiTarih;

	private String yabanciNufusKayitYeri;

	private String SEARCHTEXT;

	// Two parties are equal when kkid, name, role and type all match.
	@Override
	public boolean equals(Object o) {

		if (o == null)
			return false;
		// An instanceof test, not an exact class check, so an instance of a subclass with the same
		// four values also compares equal.
		if (o instanceof TDosyaTaraf) {
			TDosyaTaraf t = (TDosyaTaraf) o;
			// Fields are compared in this order and the first mismatch returns false; any field
			// added here must also be added to hashCode, or equal objects could hash differently.
			if (!SyncBase.valuesEqual(getKkid(), t.getKkid()))
				return false;
			if (!SyncBase.valuesEqual(getIsim(), t.getIsim()))
				return false;
			if (!SyncBase.valuesEqual(getSifat(), t.getSifat()))
				return false;
			if (!SyncBase.valuesEqual(getTipi(), t.getTipi()))
				return false;
			return true;
		}
		return false;
	}

	// Built from the same four fields that equals compares.
	@Override
	public int hashCode() {
		// Objects.hash accepts null elements, so an object with none of the four fields set still
		// hashes. The four fields have public setters, so changing one after the object is stored
		// in a HashSet or used as a HashMap key leaves it under its old hash, where lookups no
		// longer find it.
		return Objects.hash(getKkid(), getIsim(), getSifat(), getTipi());
	}

	public String getAdSoyadSifat_EXTRA() {
		return this.adSoyadSifat_EXTRA;
	}

	public ArrayList<TDosyaTarafAdres> getAdresListesi_EXTRA() {
		return this.adresListesi_EXTRA;
	}

	public String getAnaAdi() {
		return this.anaAdi;
	}

	public String getBabaAdi() {
		return this.babaAdi;
	}

	public String getCiltASiraSira() {
		return this.ciltASiraSira;
	}

	public String getCinsiyeti() {
		return this.cinsiyeti;
	}

	public String getCuzdanNo() {
		return this.cuzdanNo;
	}

	public String getCuzdanSeriNo() {
		return this.cuzdanSeriNo;
	}

	public String getDogumTarihi() {
		return this.dogumTarihi;
	}

	public String getDogumYeri() {
		return this.dogumYeri;
	}

	public String getDosyaId() {
		return this.dosyaId;
	}

	public String getIsim() {
		return this.isim;
	}

	public String getKamuOzel() {
		return this.kamuOzel;
	}

	public Integer getKisimiKurummu() {
		return this.kisimiKurummu;
	}

	public String getKkid() {
		return this.kkid;
	}

	public String getKurumAdi() {
		return this.kurumAdi;
	}

	public String getMahalleKoy() {
		return this.mahalleKoy;
	}

	public String getMedeniHali() {
		return this.medeniHali;
	}

	public String getNufusIl() {
		return this.nufusIl;
	}

	public String getNufusIlce() {
		return this.nufusIlce;
	}

	public String getOlumTarihi() {
		return this.olumTarihi;
	}

	public String getOncekiSoyAdi() {
		return this.oncekiSoyAdi;
	}

	public Integer getPkdosya() {
		return this.pkdosya;
	}

	public Integer getPktaraf_PK() {
		return this.pktaraf_PK;
	}

	public String getRolId_EXTRA() {
		return this.rolId_EXTRA;
	}

	// Built from the current fields each time; the stored value is not read.
	public String getSEARCHTEXT() {
		// soyad and the Integer fields are not included. Concatenation writes an unset field as
		// null, so isim X, sifat Y and no vekil give X-Y-null before IoUtils.toAsciiUpper is
		// applied.
		return IoUtils.toAsciiUpper(getIsim() + "-" + getSifat() + "-" + getVekil());
	}

	public String getSifat() {
		return this.sifat;
	}

	public String getSoyad() {
		return this.soyad;
	}

	public String getSskIsyeriSicNo() {
		return this.sskIsyeriSicNo;
	}

	public String getTarafDosyaKisiId_EXTRA() {
		return this.tarafDosyaKisiId_EXTRA;
	}

	public String getTckNo() {
		return this.tckNo;
	}

	public String getTicSicNo() {
		return this.ticSicNo;
	}

	public String getTicSicVerYer() {
		return this.ticSicVerYer;
	}

	public String getTipi() {
		return this.tipi;
	}

	public String getVekil() {
		return this.vekil;
	}

	public String getVergiDairesi() {
		return this.vergiDairesi;
	}

	public String getVergiNo() {
		return this.vergiNo;
	}

	public String getVerildigiTarih() {
		return this.verildigiTarih;
	}

	public String getYabanciNufusKayitYeri() {
		return this.yabanciNufusKayitYeri;
	}

	public void setAdSoyadSifat_EXTRA(String adSoyadSifat_EXTRA) {
		this.adSoyadSifat_EXTRA = adSoyadSifat_EXTRA;
	}

	public void setAdresListesi_EXTRA(ArrayList<TDosyaTarafAdres> adresListesi_EXTRA) {
		this.adresListesi_EXTRA = adresListesi_EXTRA;
	}

	public void setAnaAdi(String anaAdi) {

		this.anaAdi = anaAdi;

	}

	public void setBabaAdi(String babaAdi) {

		this.babaAdi = babaAdi;

	}

	public void setCiltASiraSira(String ciltASiraSira) {

		this.ciltASiraSira = ciltASiraSira;

	}

	public void setCinsiyeti(String cinsiyeti) {

		this.cinsiyeti = cinsiyeti;

	}

	public void setCuzdanNo(String cuzdanNo) {

		this.cuzdanNo = cuzdanNo;

	}

	public void setCuzdanSeriNo(String cuzdanSeriNo) {

		this.cuzdanSeriNo = cuzdanSeriNo;

	}

	public void setDogumTarihi(String dogumTarihi) {

		this.dogumTarihi = dogumTarihi;

	}

	public void setDogumYeri(String dogumYeri) {

		this.dogumYeri = dogumYeri;

	}

	public void setDosyaId(String dosyaId) {

		this.dosyaId = dosyaId;

	}

	/**
	 * isim feeds equals and hashCode; see the hashing rule there before changing it on a stored
	 * object.
	 */
	public void setIsim(String isim) {

		this.isim = isim;

	}

	public void setKamuOzel(String kamuOzel) {

		this.kamuOzel = kamuOzel;

	}

	public void setKisimiKurummu(Integer kisimiKurummu) {

		this.kisimiKurummu = kisimiKurummu;

	}

	/**
	 * kkid is one of the four equality fields, so changing it on an object already held in a
	 * hash-based collection breaks later lookups of that object.
	 */
	public void setKkid(String kkid) {

		this.kkid = kkid;

	}

	public void setKurumAdi(String kurumAdi) {

		this.kurumAdi = kurumAdi;

	}

	public void setMahalleKoy(String mahalleKoy) {

		this.mahalleKoy = mahalleKoy;

	}

	public void setMedeniHali(String medeniHali) {

		this.medeniHali = medeniHali;

	}

	public void setNufusIl(String nufusIl) {

		this.nufusIl = nufusIl;

	}

	public void setNufusIlce(String nufusIlce) {

		this.nufusIlce = nufusIlce;

	}

	public void setOlumTarihi(String olumTarihi) {

		this.olumTarihi = olumTarihi;

	}

	public void setOncekiSoyAdi(String oncekiSoyAdi) {

		this.oncekiSoyAdi = oncekiSoyAdi;

	}

	public void setPkdosya(Integer pkdosya) {

		this.pkdosya = pkdosya;

	}

	public void setPktaraf_PK(Integer pktaraf_PK) {

		this.pktaraf_PK = pktaraf_PK;

	}

	public void setRolId_EXTRA(String rolId_EXTRA) {

		this.rolId_EXTRA = rolId_EXTRA;

	}

	public void setSEARCHTEXT(String SEARCHTEXT) {
		this.SEARCHTEXT = SEARCHTEXT;
	}

	/**
	 * sifat is an equality field too, and also part of the search text.
	 */
	public void setSifat(String sifat) {

		this.sifat = sifat;

	}

	public void setSoyad(String soyad) {

		this.soyad = soyad;

	}

	public void setSskIsyeriSicNo(String sskIsyeriSicNo) {

		this.sskIsyeriSicNo = sskIsyeriSicNo;

	}

	public void setTarafDosyaKisiId_EXTRA(String tarafDosyaKisiId_EXTRA) {

		this.tarafDosyaKisiId_EXTRA = tarafDosyaKisiId_EXTRA;

	}

	public void setTckNo(String tckNo) {

		this.tckNo = tckNo;

	}

	public void setTicSicNo(String ticSicNo) {

		this.ticSicNo = ticSicNo;

	}

	public void setTicSicVerYer(String ticSicVerYer) {

		this.ticSicVerYer = ticSicVerYer;

	}

	/**
	 * tipi is the fourth equality field; the same hash-key caution applies.
	 */
	public void setTipi(String tipi) {

		this.tipi = tipi;

	}

	/**
	 * vekil is read by getSEARCHTEXT but not by equals, so changing it alters the search text
	 * without affecting equality or the hash.
	 */
	public void setVekil(String vekil) {

		this.vekil = vekil;

	}

	public void setVergiDairesi(String vergiDairesi) {

		this.vergiDairesi = vergiDairesi;

	}

	public void setVergiNo(String vergiNo) {

		this.vergiNo = vergiNo;

	}

	public void setVerildigiTarih(String verildigiTarih) {

		this.verildigiTarih = verildigiTarih;

	}

	public void setYabanciNufusKayitYeri(String yabanciNufusKayitYeri) {

		this.yabanciNufusKayitYeri = yabanciNufusKayitYeri;

	}

}
