/*
 * Holds one document record as a Snapshot, linked to a file by dosyaId and pkdosya. It carries
 * birimEvrakNo and its dates, the gonderen fields, MIME types, path strings, optional byte
 * content, a TDosyaEvrakImzalar list and an ek list. Identity is the pair evrakId and
 * birimEvrakNo: equals checks both through SyncBase.valuesEqual, and hashCode combines the same
 * two values. getSEARCHTEXT assembles one upper-cased string from eight fields, and
 * getEkList_EXTRA creates its list on first read.
 */
package tr.melvono.db.dvo;

import app.client.SyncBase;
import app.model.Snapshot;
import app.net.util.IoUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.List;

public class TDosyaEvrak extends Snapshot{
	
	/**
	 * Both evrakId and birimEvrakNo must match by SyncBase.valuesEqual. For example, two records
	 * with the same evrakId but birimEvrakNo 12 and 13 are not equal. A null or non-TDosyaEvrak
	 * argument gives false, and all other fields are ignored.
	 */
	@Override
	public boolean equals(Object other){
        if(other == null){
                return false;
        }
			
        if(other instanceof TDosyaEvrak){
                TDosyaEvrak o = (TDosyaEvrak)other;
                if(SyncBase.valuesEqual(this.getEvrakId(),o.getEvrakId())){
                	if(SyncBase.valuesEqual(this.getBirimEvrakNo(),o.getBirimEvrakNo())){
	                    return true;
                	}
                }
    	}
        return false;
	}

	/**
	 * Combines, through Objects.hash, the same two values that equals checks. Changing either one
	 * on an object stored in a HashSet, or used as a HashMap key, leaves it in the wrong bucket.
	 */
	@Override
	public int hashCode(){
		return Objects.hash(getEvrakId(), getBirimEvrakNo());
	}

	private String aciklama;
	private String anaEvrakId;
	private String birimEvrakNo;
	private String birimEvrakTarihi;
	/**
	 * A Date held apart from the birimEvrakTarihi string. Neither is computed from the other here,
	 * and only the string feeds getSEARCHTEXT.
	 */
	private Date birimEvrakTarihiLong;
	private byte[] content_EXTRA;
	private String dosyaId;
	private String evrakId;
	private String gonderenDosyaNo;
	private String gonderenSayi;
	private String gonderenTarih;
	private String gonderenYerKisi;
	private Integer htmldonusumu;
	private String htmldonusumupath;
	private String mimeType;
	private String mimeTypeCevirim;
	private String originalpath;
	private String parentDosyaNo;
	private Integer pkdosya;
	private Integer pkevrak_PK;
	private Integer pkislem;
	private Integer swfdonusumu;
	private String tipi;
	private String turu;
	private String cevirimpath;
	private String cevirimextension;
	
	private List<TDosyaEvrakImzalar> imzaList_EXTRA;
	
	/**
	 * A raw ArrayList with no fixed element type. getEkList_EXTRA creates it on demand, while
	 * imzaList_EXTRA has no such default and can read as null.
	 */
	private ArrayList ekList_EXTRA;
	private String SEARCHTEXT;
	
	public String getAciklama() {
		return aciklama;
	}
	public String getAnaEvrakId() {
		return anaEvrakId;
	}
	public String getBirimEvrakNo() {
		return birimEvrakNo;
	}
	public String getBirimEvrakTarihi() {
		return birimEvrakTarihi;
	}
	public Date getBirimEvrakTarihiLong() {
		return birimEvrakTarihiLong;
	}
	public String getCevirimextension() {
		return cevirimextension;
	}
	public String getCevirimpath() {
		return cevirimpath;
	}
	public byte[] getContent_EXTRA() {
		return content_EXTRA;
	}
	public String getDosyaId() {
		return dosyaId;
	}
	public ArrayList getEkList_EXTRA() {
		// Creates and stores an empty list on the first read of a null field, so callers can add
		// to the result directly. setEkList_EXTRA(null) resets the field, and the next read
		// creates a fresh list.
		if(ekList_EXTRA==null){
			ekList_EXTRA = new ArrayList();
		}
		return ekList_EXTRA;
	}
	public String getEvrakId() {
		return evrakId;
	}
	public String getGonderenDosyaNo() {
		return gonderenDosyaNo;
	}
	public String getGonderenSayi() {
		return gonderenSayi;
	}
	public String getGonderenTarih() {
		return gonderenTarih;
	}
	public String getGonderenYerKisi() {
		return gonderenYerKisi;
	}
	public Integer getHtmldonusumu() {
		return htmldonusumu;
	}
	public String getHtmldonusumupath() {
		return htmldonusumupath;
	}
	public List<TDosyaEvrakImzalar> getImzaList_EXTRA() {
		return imzaList_EXTRA;
	}
	public String getMimeType() {
		return mimeType;
	}
	public String getMimeTypeCevirim() {
		return mimeTypeCevirim;
	}
	public String getOriginalpath() {
		return originalpath;
	}
	public String getParentDosyaNo() {
		return parentDosyaNo;
	}
	public Integer getPkdosya() {
		return pkdosya;
	}
	public Integer getPkevrak_PK() {
		return pkevrak_PK;
	}
	public Integer getPkislem() {
		return pkislem;
	}
	public String getSEARCHTEXT() {
		// On each call, joins eight fields with "-" and upper-cases the result through
		// IoUtils.toAsciiUpper, ignoring the stored SEARCHTEXT field; gonderenTarih is not
		// included. String concatenation turns a null field into the word null, so with only
		// birimEvrakNo "12" set, the input becomes "12-null-null-null-null-null-null-null".
		return IoUtils.toAsciiUpper(getBirimEvrakNo()+"-"+getBirimEvrakTarihi()+"-"+getGonderenYerKisi()+"-"+getGonderenDosyaNo()+"-"+getGonderenSayi()+"-"+getAciklama()+"-"+getTuru()+"-"+getTipi());
	}
	public Integer getSwfdonusumu() {
		return swfdonusumu;
	}
	public String getTipi() {
		return tipi;
	}
	public String getTuru() {
		return turu;
	}
	public void setAciklama(String aciklama) {
		this.aciklama = aciklama;
	}
	public void setAnaEvrakId(String anaEvrakId) {
		this.anaEvrakId = anaEvrakId;
	}
	public void setBirimEvrakNo(String birimEvrakNo) {
		this.birimEvrakNo = birimEvrakNo;
	}
	public void setBirimEvrakTarihi(String birimEvrakTarihi) {
		this.birimEvrakTarihi = birimEvrakTarihi;
	}
	public void setBirimEvrakTarihiLong(Date birimEvrakTarihiLong) {
		this.birimEvrakTarihiLong = birimEvrakTarihiLong;
	}
	public void setCevirimextension(String cevirimextension) {
		this.cevirimextension = cevirimextension;
	}
	public void setCevirimpath(String cevirimpath) {
		this.cevirimpath = cevirimpath;
	}
	public void setContent_EXTRA(byte[] content_EXTRA) {
		this.content_EXTRA = content_EXTRA;
	}
	public void setDosyaId(String dosyaId) {
		this.dosyaId = dosyaId;
	}
	public void setEkList_EXTRA(ArrayList ekList_EXTRA) {
		this.ekList_EXTRA = ekList_EXTRA;
	}
	public void setEvrakId(String evrakId) {
		this.evrakId = evrakId;
	}
	public void setGonderenDosyaNo(String gonderenDosyaNo) {
		this.gonderenDosyaNo = gonderenDosyaNo;
	}
	public void setGonderenSayi(String gonderenSayi) {
		this.gonderenSayi = gonderenSayi;
	}
	public void setGonderenTarih(String gonderenTarih) {
		this.gonderenTarih = gonderenTarih;
	}
	public void setGonderenYerKisi(String gonderenYerKisi) {
		this.gonderenYerKisi = gonderenYerKisi;
	}
	public void setHtmldonusumu(Integer htmldonusumu) {
		this.htmldonusumu = htmldonusumu;
	}
	public void setHtmldonusumupath(String htmldonusumupath) {
		this.htmldonusumupath = htmldonusumupath;
	}
	public void setImzaList_EXTRA(List<TDosyaEvrakImzalar> imzaList_EXTRA) {
		this.imzaList_EXTRA = imzaList_EXTRA;
	}
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
	public void setMimeTypeCevirim(String mimeTypeCevirim) {
		this.mimeTypeCevirim = mimeTypeCevirim;
	}
	public void setOriginalpath(String originalpath) {
		this.originalpath = originalpath;
	}
	public void setParentDosyaNo(String parentDosyaNo) {
		this.parentDosyaNo = parentDosyaNo;
	}
	public void setPkdosya(Integer pkdosya) {
		this.pkdosya = pkdosya;
	}
	public void setPkevrak_PK(Integer pkevrakPK) {
		pkevrak_PK = pkevrakPK;
	}
	public void setPkislem(Integer pkislem) {
		this.pkislem = pkislem;
	}
	public void setSEARCHTEXT(String searchtext) {
		SEARCHTEXT = searchtext;
	}
	public void setSwfdonusumu(Integer swfdonusumu) {
		this.swfdonusumu = swfdonusumu;
	}
	public void setTipi(String tipi) {
		this.tipi = tipi;
	}
	public void setTuru(String turu) {
		this.turu = turu;
	}
	
	
	
	
}
