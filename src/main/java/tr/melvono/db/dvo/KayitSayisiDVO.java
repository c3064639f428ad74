/*
 * Wraps one count-named value kept as a String, with no numeric parsing.
 */
package tr.melvono.db.dvo;

public class KayitSayisiDVO {
	private String kayitSayisi;

	public String getKayitSayisi() {
		return kayitSayisi;
	}

	public void setKayitSayisi(String kayitSayisi) {
		this.kayitSayisi = kayitSayisi;
	}
}
