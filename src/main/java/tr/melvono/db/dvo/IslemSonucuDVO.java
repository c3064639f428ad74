/*
 * Holds two independent string fields with plain accessors; nothing converts basarilimi to a
 * boolean, so callers read it as text.
 */
package tr.melvono.db.dvo;

public class IslemSonucuDVO {
	private String basarilimi;
	private String islemSonucu;

	public String getBasarilimi() {
		return basarilimi;
	}

	public String getIslemSonucu() {
		return islemSonucu;
	}

	public void setBasarilimi(String basarilimi) {
		this.basarilimi = basarilimi;
	}

	public void setIslemSonucu(String islemSonucu) {
		this.islemSonucu = islemSonucu;
	}
}
