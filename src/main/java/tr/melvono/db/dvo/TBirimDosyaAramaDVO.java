/*
 * Adds a count and a TDosyaAramaDVO to TBirim; equality still comes from TBirim and compares only
 * pkbirim_PK, ignoring both added fields.
 */
package tr.melvono.db.dvo;

public class TBirimDosyaAramaDVO extends TBirim {
	private Integer countgenel;
	private TDosyaAramaDVO dosyaAramaDVO;

	public Integer getCountgenel() {
		return countgenel;
	}

	public TDosyaAramaDVO getDosyaAramaDVO() {
		return dosyaAramaDVO;
	}

	public void setCountgenel(Integer countgenel) {
		this.countgenel = countgenel;
	}

	public void setDosyaAramaDVO(TDosyaAramaDVO dosyaAramaDVO) {
		this.dosyaAramaDVO = dosyaAramaDVO;
	}
}
