/*
 * Models one file record as a Snapshot whose identity is its dosyaId alone. equals compares only
 * that value through SyncBase.valuesEqual, so records that differ in every other field still count
 * as the same. The rest is plain storage read and written through getters and setters. The _EXTRA
 * fields carry attached lists of TDosyaTaraf, TDosyaDurusma and TDosyaSafahat objects, two raw
 * lists and display values. Two getters derive or repair their result instead of returning the
 * field as stored: the search text is rebuilt from dosyaNo, and a null TAKIPDEMI reads as 0.
 */
package tr.melvono.db.dvo;

import app.client.SyncBase;
import app.model.Snapshot;
import app.net.util.IoUtils;

import java.util.List;

public class TDosya  extends Snapshot{
	
	
	/**
	 * Returns true when other is a TDosya, subclasses such as TDosyaAramaDVO included, whose
	 * dosyaId matches by SyncBase.valuesEqual. Every other field, including pkdosya_PK, is
	 * ignored. A null argument or a non-TDosya object gives false.
	 */
	@Override
	public boolean equals(Object other){
        if(other == null){
                return false;
        }
			
        if(other instanceof TDosya){
                TDosya o = (TDosya)other;
                if(SyncBase.valuesEqual(this.getDosyaId(),o.getDosyaId())){
                    return true;
                }
    	}
        return false;
	}
	
	/**
	 * dosyaId is the only field equals looks at, so changing it on an object already held in a
	 * collection changes which entries that object matches.
	 */
	private String dosyaId;
	private String dosyaTurKod;
	private String birimAdi;
	private String dosyaNo;
	private Integer pkdosya_PK;
	private Integer pkbirim;
	private Integer KULLANICI_ID;
	private String genelDosyaDurumu;
	
	private String birimTuru1_EXTRA;
	private String birimTuru2;
	private String birimTuru3;
	
	private String yargiBirimi;
	private String yargiTuru;
	/**
	 * YENIDOSYA starts at 0 rather than null, but setYENIDOSYA accepts null and getYENIDOSYA
	 * returns it unchanged, unlike getTAKIPDEMI.
	 */
	private Integer YENIDOSYA=0;

	/**
	 * These are raw lists with no fixed element type, so callers cast what they read. The getters
	 * hand back the list references as stored, so a change a caller makes through one shows up in
	 * this object.
	 */
	private List evrakListesi_EXTRA;
	private List sonEklenenEvrakListesi_EXTRA;
	private List<TDosyaTaraf> dosyaTaraflari_EXTRA;
	private Integer evrakSayisi_EXTRA;
	

	private String birimId_EXTRA;
	private String dosyaAcilisTarihi;
	private String dosyaTurKodStr_EXTRA;
	private String vekilHazineAvukatiMi_EXTRA;
	private String avukatlar_EXTRA;
	private Integer tarafSayisi_EXTRA;
	private Integer GUNCELLEMEID;
	private String rol_EXTRA;
	private String adSoyad_EXTRA;
	private String yeniDosyaNo;
	private List<TDosyaDurusma> durusmaListesi_EXTRA;
	private Integer TAKIPDEMI=0;
	private String SEARCHTEXT;

	private List<TDosyaSafahat> safahatListesi_EXTRA;
	private Integer	BURO_ID;

	/**
	 * Starts at 0L so a fresh record returns a number, though setSonGuncellenmeTarihi(null) can
	 * still make it null.
	 */
	private Long sonGuncellenmeTarihi = 0L;
	
	public String getAdSoyad_EXTRA() {
		return adSoyad_EXTRA;
	}
	public String getAvukatlar_EXTRA() {
		return avukatlar_EXTRA;
	}
	public Integer getBURO_ID() {
		return BURO_ID;
	}



	public String getBirimAdi() {
		return birimAdi;
	}
	public String getBirimId_EXTRA() {
		return birimId_EXTRA;
	}
	public String getBirimTuru1_EXTRA() {
		return birimTuru1_EXTRA;
	}
	public String getBirimTuru2() {
		return birimTuru2;
	}
	public String getBirimTuru3() {
		return birimTuru3;
	}
	public String getDosyaAcilisTarihi() {
		return dosyaAcilisTarihi;
	}
	public String getDosyaId() {
		return dosyaId;
	}
	public String getDosyaNo() {
		return dosyaNo;
	}
	public List<TDosyaTaraf> getDosyaTaraflari_EXTRA() {
		return dosyaTaraflari_EXTRA;
	}
	public String getDosyaTurKod() {
		return dosyaTurKod;
	}
	public String getDosyaTurKodStr_EXTRA() {
		return dosyaTurKodStr_EXTRA;
	}
	public List<TDosyaDurusma> getDurusmaListesi_EXTRA() {
		return durusmaListesi_EXTRA;
	}
	public List getEvrakListesi_EXTRA() {
		return evrakListesi_EXTRA;
	}
	public Integer getEvrakSayisi_EXTRA() {
		return evrakSayisi_EXTRA;
	}
	public Integer getGUNCELLEMEID() {
		return GUNCELLEMEID;
	}
	public String getGenelDosyaDurumu() {
		return genelDosyaDurumu;
	}
	public Integer getKULLANICI_ID() {
		return KULLANICI_ID;
	}
	public Integer getPkbirim() {
		return pkbirim;
	}
	public Integer getPkdosya_PK() {
		return pkdosya_PK;
	}
	public String getRol_EXTRA() {
		return rol_EXTRA;
	}
	/**
	 * Builds the text on each call by passing dosyaNo to IoUtils.toAsciiUpper instead of returning
	 * the stored SEARCHTEXT field, so it follows later setDosyaNo calls. What a null dosyaNo
	 * yields depends on toAsciiUpper.
	 */
	public String getSEARCHTEXT() {
		return IoUtils.toAsciiUpper(getDosyaNo());
	}
	public List<TDosyaSafahat> getSafahatListesi_EXTRA() {
		return safahatListesi_EXTRA;
	}
	public List getSonEklenenEvrakListesi_EXTRA() {
		return sonEklenenEvrakListesi_EXTRA;
	}
	public Long getSonGuncellenmeTarihi() {
		return sonGuncellenmeTarihi;
	}
	public Integer getTAKIPDEMI() {
		// Repairs a null stored through setTAKIPDEMI by writing 0 back into the field. Every read
		// therefore returns a non-null value, and the first read after a null set changes the
		// object's state.
		if(TAKIPDEMI==null){
			TAKIPDEMI=0;
		}
		return TAKIPDEMI;
	}
	public Integer getTarafSayisi_EXTRA() {
		return tarafSayisi_EXTRA;
	}
	public String getVekilHazineAvukatiMi_EXTRA() {
		return vekilHazineAvukatiMi_EXTRA;
	}
	public Integer getYENIDOSYA() {
		return YENIDOSYA;
	}
	public String getYargiBirimi() {
		return yargiBirimi;
	}
	public String getYargiTuru() {
		return yargiTuru;
	}
	public String getYeniDosyaNo() {
		return yeniDosyaNo;
	}
	public void setAdSoyad_EXTRA(String adSoyad_EXTRA) {
		this.adSoyad_EXTRA = adSoyad_EXTRA;
	}
	public void setAvukatlar_EXTRA(String avukatlar_EXTRA) {
		this.avukatlar_EXTRA = avukatlar_EXTRA;
	}
	public void setBURO_ID(Integer buroId) {
		BURO_ID = buroId;
	}
	public void setBirimAdi(String birimAdi) {
		this.birimAdi = birimAdi;
	}
	public void setBirimId_EXTRA(String birimId_EXTRA) {
		this.birimId_EXTRA = birimId_EXTRA;
	}
	public void setBirimTuru1_EXTRA(String birimTuru1_EXTRA) {
		this.birimTuru1_EXTRA = birimTuru1_EXTRA;
	}
	public void setBirimTuru2(String birimTuru2) {
		this.birimTuru2 = birimTuru2;
	}
	public void setBirimTuru3(String birimTuru3) {
		this.birimTuru3 = birimTuru3;
	}
	public void setDosyaAcilisTarihi(String dosyaAcilisTarihi) {
		this.dosyaAcilisTarihi = dosyaAcilisTarihi;
	}
	public void setDosyaId(String dosyaId) {
		this.dosyaId = dosyaId;
	}
	public void setDosyaNo(String dosyaNo) {
		this.dosyaNo = dosyaNo;
	}
	public void setDosyaTaraflari_EXTRA(List<TDosyaTaraf> dosyaTaraflari) {
		this.dosyaTaraflari_EXTRA = dosyaTaraflari;
	}
	public void setDosyaTurKod(String dosyaTurKod) {
		this.dosyaTurKod = dosyaTurKod;
	}
	public void setDosyaTurKodStr_EXTRA(String dosyaTurKodStr_EXTRA) {
		this.dosyaTurKodStr_EXTRA = dosyaTurKodStr_EXTRA;
	}
	public void setDurusmaListesi_EXTRA(List<TDosyaDurusma> durusmaListesi_EXTRA) {
		this.durusmaListesi_EXTRA = durusmaListesi_EXTRA;
	}
	public void setEvrakListesi_EXTRA(List evrakListesi_EXTRA) {
		this.evrakListesi_EXTRA = evrakListesi_EXTRA;
	}
	public void setEvrakSayisi_EXTRA(Integer evrakSayisi_EXTRA) {
		this.evrakSayisi_EXTRA = evrakSayisi_EXTRA;
	}
	public void setGUNCELLEMEID(Integer guncellemeid) {
		GUNCELLEMEID = guncellemeid;
	}
	public void setGenelDosyaDurumu(String genelDosyaDurumu) {
		this.genelDosyaDurumu = genelDosyaDurumu;
	}
	public void setKULLANICI_ID(Integer kullanici_id) {
		KULLANICI_ID = kullanici_id;
	}
	public void setPkbirim(Integer pkbirim) {
		this.pkbirim = pkbirim;
	}
	public void setPkdosya_PK(Integer pkdosyaPK) {
		pkdosya_PK = pkdosyaPK;
	}
	public void setRol_EXTRA(String rol_EXTRA) {
		this.rol_EXTRA = rol_EXTRA;
	}
	public void setSEARCHTEXT(String searchtext) {
		SEARCHTEXT = searchtext;
	}
	public void setSafahatListesi_EXTRA(List<TDosyaSafahat> safahatListesi_EXTRA) {
		this.safahatListesi_EXTRA = safahatListesi_EXTRA;
	}
	public void setSonEklenenEvrakListesi_EXTRA(List sonEklenenEvrakListesi_EXTRA) {
		this.sonEklenenEvrakListesi_EXTRA = sonEklenenEvrakListesi_EXTRA;
	}
	public void setSonGuncellenmeTarihi(Long sonGuncellenmeTarihi) {
		this.sonGuncellenmeTarihi = sonGuncellenmeTarihi;
	}
	public void setTAKIPDEMI(Integer takipdemi) {
		TAKIPDEMI = takipdemi;
	}
	public void setTarafSayisi_EXTRA(Integer tarafSayisi_EXTRA) {
		this.tarafSayisi_EXTRA = tarafSayisi_EXTRA;
	}
	public void setVekilHazineAvukatiMi_EXTRA(String vekilHazineAvukatiMi_EXTRA) {
		this.vekilHazineAvukatiMi_EXTRA = vekilHazineAvukatiMi_EXTRA;
	}
	public void setYENIDOSYA(Integer yeniDosya) {
		YENIDOSYA = yeniDosya;
	}
	public void setYargiBirimi(String yargiBirimi) {
		this.yargiBirimi = yargiBirimi;
	}
	public void setYargiTuru(String yargiTuru) {
		this.yargiTuru = yargiTuru;
	}
	public void setYeniDosyaNo(String yeniDosyaNo) {
		this.yeniDosyaNo = yeniDosyaNo;
	}
	
	/**
	 * Copies only eleven fields. dosyaId is copied, so the clone equals its source. All _EXTRA fields and BURO_ID,
	 * GUNCELLEMEID, yeniDosyaNo, dosyaAcilisTarihi and the birimTuru values stay unset. TAKIPDEMI
	 * keeps its default 0 rather than the source's value.
	 */
	@Override
	public TDosya clone(){
		// The no-arg construction gives the copy the field defaults (YENIDOSYA 0, TAKIPDEMI 0,
		// sonGuncellenmeTarihi 0L) before any copying. setYENIDOSYA below then replaces that 0
		// with the source's value, even if that value is null.
		TDosya clone = new TDosya();
		clone.setDosyaId(this.getDosyaId());
		clone.setDosyaTurKod(this.getDosyaTurKod());
		clone.setBirimAdi(this.getBirimAdi());
		clone.setDosyaNo(this.getDosyaNo());
		clone.setPkdosya_PK(this.getPkdosya_PK());
		clone.setKULLANICI_ID(this.getKULLANICI_ID());
		clone.setPkbirim(this.getPkbirim());
		clone.setGenelDosyaDurumu(this.getGenelDosyaDurumu());
		clone.setYENIDOSYA(this.getYENIDOSYA());
		clone.setYargiBirimi(this.getYargiBirimi());
		clone.setYargiTuru(this.getYargiTuru());
		return clone;
	}

	

	
}
