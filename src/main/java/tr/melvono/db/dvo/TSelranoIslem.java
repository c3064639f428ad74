/*
 * Holds one record whose equality is keyed by isEmirNo alone. Both equals and hashCode use only
 * that field through Objects, so they agree, and hash-based collections treat records with the
 * same number as one even if every other field differs. The other fields are plain stored values;
 * YENIISLEM starts at 0 and the signature list is kept by reference.
 */
package tr.melvono.db.dvo;

import java.util.List;
import java.util.Objects;

public class TSelranoIslem {
	private String isEmirNo;
	private String isEmirTarihi;
	private Integer evrakAlinsin;
	private String birimAdi;
	private String birimEvrakNo;
	private String birimEvrakTarihi;
	private Integer pkevrak_EXTRA;
	private String isinDurumu;
	private String isinSahibi;
	private String evrakId;
	private String name;
  	private String dosyaId;
  	private Integer pkislem_PK;
  	private Integer KULLANICI_ID;
	private String dosyaNo;
	private String cevirimextension_EXTRA;
	private Long last_updated;
	private String mimeType_EXTRA;
	/**
	 * setImzaList_EXTRA stores the caller's list itself, so later changes the caller makes to it
	 * show through getImzaList_EXTRA.
	 */
	private List<TDosyaEvrakImzalar> imzaList_EXTRA;
	/**
	 * Starts at 0, so a new object reads 0 rather than null until setYENIISLEM is called.
	 */
	private Integer YENIISLEM = 0;
	
	public void setImzaList_EXTRA(List<TDosyaEvrakImzalar> imzaList_EXTRA) {
		this.imzaList_EXTRA = imzaList_EXTRA;
	}

	public TSelranoIslem(){}

	@Override
	public boolean equals(Object obj) {
		// Returns false for null up front; instanceof alone would also give false for null, so
		// this is only an early exit.
		if (obj == null) {
			return false;
		}
		// Subclass instances also pass this check, so equality by isEmirNo holds across the type
		// hierarchy.
		if (obj instanceof TSelranoIslem) {
			TSelranoIslem otherMyClass = (TSelranoIslem)obj;
			// Two null isEmirNo values match; a null and a non-null one do not.
			if (Objects.equals(this.getIsEmirNo(), otherMyClass.getIsEmirNo())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same single field as equals and yields 0 for a null isEmirNo, so equal records
		// always hash alike.
		return Objects.hashCode(this.getIsEmirNo());
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

	public String getEvrakId() {
		return evrakId;
	}

	public void setEvrakId(String evrakId) {
		this.evrakId = evrakId;
	}

	public Integer getPkevrak_EXTRA() {
		return pkevrak_EXTRA;
	}

	public void setPkevrak_EXTRA(Integer pkevrak_EXTRA) {
		this.pkevrak_EXTRA = pkevrak_EXTRA;
	}

	/**
	 * Changing isEmirNo while the object is in a HashSet or used as a HashMap key changes its
	 * hash, so the entry may no longer be found.
	 */
	public String getIsEmirNo() {
		return isEmirNo;
	}

	public String getIsEmirTarihi() {
		return isEmirTarihi;
	}

	public Integer getEvrakAlinsin() {
		return evrakAlinsin;
	}

	public String getBirimAdi() {
		return birimAdi;
	}

	public String getBirimEvrakNo() {
		return birimEvrakNo;
	}

	public String getBirimEvrakTarihi() {
		return birimEvrakTarihi;
	}


	public String getIsinDurumu() {
		return isinDurumu;
	}

	public String getIsinSahibi() {
		return isinSahibi;
	}

	public void setIsEmirNo(String isEmirNo) {
		this.isEmirNo = isEmirNo;
	}

	public void setIsEmirTarihi(String isEmirTarihi) {
		this.isEmirTarihi = isEmirTarihi;
	}

	public void setEvrakAlinsin(Integer evrakAlinsin) {
		this.evrakAlinsin = evrakAlinsin;
	}

	public void setBirimAdi(String birimAdi) {
		this.birimAdi = birimAdi;
	}

	public void setBirimEvrakNo(String birimEvrakNo) {
		this.birimEvrakNo = birimEvrakNo;
	}

	public void setBirimEvrakTarihi(String birimEvrakTarihi) {
		this.birimEvrakTarihi = birimEvrakTarihi;
	}

	public void setIsinDurumu(String isinDurumu) {
		this.isinDurumu = isinDurumu;
	}

	public void setIsinSahibi(String isinSahibi) {
		this.isinSahibi = isinSahibi;
	}

	public String getDosyaId() {
		return dosyaId;
	}

	public void setDosyaId(String dosyaId) {
		this.dosyaId = dosyaId;
	}
	public Integer getPkislem_PK() {
		return pkislem_PK;
	}
	public void setPkislem_PK(Integer pkislem_PK) {
		this.pkislem_PK = pkislem_PK;
	}

	public Integer getKULLANICI_ID() {
		return KULLANICI_ID;
	}

	/**
	 * Parameter and field differ only in case, so the bare field name needs no "this.".
	 */
	public void setKULLANICI_ID(Integer kULLANICI_ID) {
		KULLANICI_ID = kULLANICI_ID;
	}

	public Long getLast_updated() {
		return last_updated;
	}

	public void setLast_updated(Long last_updated) {
		this.last_updated = last_updated;
	}

	public String getCevirimextension_EXTRA() {
		return cevirimextension_EXTRA;
	}

	public void setCevirimextension_EXTRA(String cevirimextension_EXTRA) {
		this.cevirimextension_EXTRA = cevirimextension_EXTRA;
	}

	public String getMimeType_EXTRA() {
		return mimeType_EXTRA;
	}

	public void setMimeType_EXTRA(String mimeType_EXTRA) {
		this.mimeType_EXTRA = mimeType_EXTRA;
	}

	public String getDosyaNo() {
		return dosyaNo;
	}

	public void setDosyaNo(String dosyaNo) {
		this.dosyaNo = dosyaNo;
	}

	public Integer getYENIISLEM() {
		return YENIISLEM;
	}

	public void setYENIISLEM(Integer yENIISLEM) {
		YENIISLEM = yENIISLEM;
	}

	public List<TDosyaEvrakImzalar> getImzaList_EXTRA() {
		return imzaList_EXTRA;
	}
}
