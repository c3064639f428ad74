/*
 * Plain data holder for one dated entry of a file, linked to it by dosyaId and pkdosya. It carries
 * a textual tarihSaat, an islemTuru and an islemSonuc, plus optional attached data in the _EXTRA
 * fields. Unlike TDosya it does not extend Snapshot, and it defines both equals and hashCode over
 * the same four fields, so it behaves consistently as a key in hash-based collections.
 */
package tr.melvono.db.dvo;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class TDosyaDurusma {

	private Integer KULLANICI_ID;
	private Integer pkdosya;
	private Integer pkdurusma_PK;
	private String birimTuru2_EXTRA;
	private String birimTuru3_EXTRA;
	private String birimAdi;
	private String dosyaId;
	private String dosyaNo;
	private String dosyaTurAd;
	private String dosyaTurKod_EXTRA;
	/**
	 * dosyaTaraflari_EXTRA and dosya_EXTRA hold references to other objects, stored and returned
	 * as given without copying. They play no part in equals or hashCode.
	 */
	private ArrayList<TDosyaTaraf> dosyaTaraflari_EXTRA;
	private TDosya dosya_EXTRA;

	private String islemSonuc;
	private String islemTuru;
	private String tarihSaat;
	
	/**
	 * A Date kept separately from the tarihSaat string. Nothing in this class derives one from the
	 * other, so callers must set both to keep them in step.
	 */
	private Date tarihSaatCevirim;
	
	@Override
	public boolean equals(Object other){
        if(other == null){
                return false;
        }
			
        // All four of dosyaId, tarihSaat, islemSonuc and islemTuru must match. A null in any of
        // them matches only a null in the same field of the other object.
        // pkdurusma_PK and tarihSaatCevirim are ignored.
        if(other instanceof TDosyaDurusma){
                TDosyaDurusma o = (TDosyaDurusma)other;
                if(Objects.equals(this.getDosyaId(), o.getDosyaId())){
                	if(Objects.equals(this.getTarihSaat(), o.getTarihSaat())){
                		if(Objects.equals(this.getIslemSonuc(), o.getIslemSonuc())){
                			if(Objects.equals(this.getIslemTuru(), o.getIslemTuru())){
                				return true;
                			}
                		}
                	}
                }
    	}
        return false;
	}
	/**
	 * Hashes the same four fields that equals compares, so equal objects always hash alike. For
	 * example, two entries that differ only in pkdurusma_PK or KULLANICI_ID get the same hash, and
	 * a HashSet keeps just one of them.
	 */
	@Override
	public int hashCode(){
		return Objects.hash(dosyaId, tarihSaat, islemSonuc, islemTuru);
	}
	public String getBirimAdi() {
		return birimAdi;
	}
	public String getBirimTuru2_EXTRA() {
		return birimTuru2_EXTRA;
	}
	public String getBirimTuru3_EXTRA() {
		return birimTuru3_EXTRA;
	}
	public String getDosyaId() {
		return dosyaId;
	}
	public String getDosyaNo() {
		return dosyaNo;
	}
	public ArrayList<TDosyaTaraf> getDosyaTaraflari_EXTRA() {
		return dosyaTaraflari_EXTRA;
	}
	public String getDosyaTurAd() {
		return dosyaTurAd;
	}
	public String getDosyaTurKod_EXTRA() {
		return dosyaTurKod_EXTRA;
	}
	public TDosya getDosya_EXTRA() {
		return dosya_EXTRA;
	}
	public String getIslemSonuc() {
		return islemSonuc;
	}
	public String getIslemTuru() {
		return islemTuru;
	}
	public Integer getKULLANICI_ID() {
		return KULLANICI_ID;
	}
	public Integer getPkdosya() {
		return pkdosya;
	}
	public Integer getPkdurusma_PK() {
		return pkdurusma_PK;
	}
	public String getTarihSaat() {
		return tarihSaat;
	}
	public Date getTarihSaatCevirim() {
		return tarihSaatCevirim;
	}
	public void setBirimAdi(String birimAdi) {
		this.birimAdi = birimAdi;
	}
	public void setBirimTuru2_EXTRA(String birimTuru2_ektradeger) {
		this.birimTuru2_EXTRA = birimTuru2_ektradeger;
	}
	public void setBirimTuru3_EXTRA(String birimTuru3_ekstradeger) {
		this.birimTuru3_EXTRA = birimTuru3_ekstradeger;
	}
	public void setDosyaId(String dosyaId) {
		this.dosyaId = dosyaId;
	}
	public void setDosyaNo(String dosyaNo) {
		this.dosyaNo = dosyaNo;
	}
	public void setDosyaTaraflari_EXTRA(
			ArrayList<TDosyaTaraf> dosyaTaraflari_ekstradeger) {
		this.dosyaTaraflari_EXTRA = dosyaTaraflari_ekstradeger;
	}
	public void setDosyaTurAd(String dosyaTurAd) {
		this.dosyaTurAd = dosyaTurAd;
	}
	public void setDosyaTurKod_EXTRA(String dosyaTurKod_ekstradeger) {
		this.dosyaTurKod_EXTRA = dosyaTurKod_ekstradeger;
	}
	public void setDosya_EXTRA(TDosya dosya_extradeger) {
		this.dosya_EXTRA = dosya_extradeger;
	}
	public void setIslemSonuc(String islemSonuc) {
		this.islemSonuc = islemSonuc;
	}
	public void setIslemTuru(String islemTuru) {
		this.islemTuru = islemTuru;
	}
	public void setKULLANICI_ID(Integer kULLANICI_ID) {
		KULLANICI_ID = kULLANICI_ID;
	}
	public void setPkdosya(Integer pkdosya) {
		this.pkdosya = pkdosya;
	}
	public void setPkdurusma_PK(Integer pkdurusma_PK) {
		this.pkdurusma_PK = pkdurusma_PK;
	}
	public void setTarihSaat(String tarihSaat) {
		this.tarihSaat = tarihSaat;
	}
	public void setTarihSaatCevirim(Date tarihSaatCevirim) {
		this.tarihSaatCevirim = tarihSaatCevirim;
	}
	
	
	
	
	
	
	
	
	
}
