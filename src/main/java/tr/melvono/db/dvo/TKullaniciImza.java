/*
 * Serializable bean holding one row keyed by KULLANICIIMZA_ID_PK, with a user id, a string, a byte
 * array and a boolean flag, each exposed through a plain getter and setter.
 */
package tr.melvono.db.dvo;

import java.io.Serializable;

public class TKullaniciImza implements Serializable,Cloneable
{

    private Integer KULLANICIIMZA_ID_PK;

    private Integer KULLANICIID;

    private String IMZASIFRE;

    /**
     * getIMZADATA and setIMZADATA pass the array reference itself, so writes into that array
     * change this object's data.
     */
    private byte[] IMZADATA;

    /**
     * Primitive boolean, so it is never null and reads false until set, unlike the Integer ids.
     */
    private boolean ISMOBIL_EXTRA = false;


    public byte[] getIMZADATA() {
        return IMZADATA;
    }

    public String getIMZASIFRE() {
        return IMZASIFRE;
    }

    public Integer getKULLANICIID() {
        return KULLANICIID;
    }

    public Integer getKULLANICIIMZA_ID_PK() {
        return KULLANICIIMZA_ID_PK;
    }

    public boolean isISMOBIL_EXTRA() {
        return ISMOBIL_EXTRA;
    }

    public void setIMZADATA(byte[] IMZADATA) {
        this.IMZADATA = IMZADATA;
    }

    public void setIMZASIFRE(String IMZASIFRE) {
        this.IMZASIFRE = IMZASIFRE;
    }

    public void setISMOBIL_EXTRA(boolean ISMOBIL_EXTRA) {
        this.ISMOBIL_EXTRA = ISMOBIL_EXTRA;
    }

    public void setKULLANICIID(Integer KULLANICIID) {
        this.KULLANICIID = KULLANICIID;
    }

    public void setKULLANICIIMZA_ID_PK(Integer KULLANICIIMZA_ID_PK) {
        this.KULLANICIIMZA_ID_PK = KULLANICIIMZA_ID_PK;
    }
}
