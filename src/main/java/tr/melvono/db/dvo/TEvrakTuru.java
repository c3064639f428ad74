/*
 * Holds four strings and an Integer on top of Snapshot, with a getter and setter for each and two
 * constructors.
 */
package tr.melvono.db.dvo;

import app.model.Snapshot;

public class TEvrakTuru extends Snapshot {

	private String ACIKLAMA;

	private String BIRIMTURU2;

	private String BIRIMTURU3;

	private String EVRAKTURU;

	private Integer PK_PK;

	/**
	 * Must stay declared: once the two-argument constructor exists Java supplies no default one,
	 * so removing this breaks every new TEvrakTuru() call.
	 */
	public TEvrakTuru() {
		super();
	}

	public String getACIKLAMA() {
		return ACIKLAMA;
	}

	public String getBIRIMTURU2() {
		return BIRIMTURU2;
	}

	public String getBIRIMTURU3() {
		return BIRIMTURU3;
	}

	public String getEVRAKTURU() {
		return EVRAKTURU;
	}

	public Integer getPK_PK() {
		return PK_PK;
	}

	public void setACIKLAMA(String ACIKLAMA) {
		this.ACIKLAMA = ACIKLAMA;
	}

	public void setBIRIMTURU2(String BIRIMTURU2) {
		this.BIRIMTURU2 = BIRIMTURU2;
	}

	public void setBIRIMTURU3(String BIRIMTURU3) {
		this.BIRIMTURU3 = BIRIMTURU3;
	}

	public void setEVRAKTURU(String EVRAKTURU) {
		this.EVRAKTURU = EVRAKTURU;
	}

	public void setPK_PK(Integer PK_PK) {
		this.PK_PK = PK_PK;
	}

	/**
	 * Sets only EVRAKTURU and ACIKLAMA; BIRIMTURU2, BIRIMTURU3 and PK_PK stay null until their
	 * setters run.
	 */
	public TEvrakTuru(String EVRAKTURU, String ACIKLAMA) {

		this.EVRAKTURU = EVRAKTURU;

		this.ACIKLAMA = ACIKLAMA;

	}

}
