/*
 * Maps an entity class to the SQLite table that stores it, using a chain of identity checks, and
 * returns null for any class it does not list.
 */
package com.selrano.portal.views.database;

import tr.melvono.db.dvo.TSelranoIslem;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TBirimDosyaAramaDVO;
import tr.melvono.db.dvo.TBirimDosyaSayisi;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaDurusma;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TDosyaEvrakImzalar;
import tr.melvono.db.dvo.TDosyaSafahat;
import tr.melvono.db.dvo.TDosyaTaraf;
import tr.melvono.db.dvo.TDosyaTarafAdres;
import tr.melvono.db.dvo.TEvrakTuru;
import tr.melvono.db.dvo.TGuncellemeLog;
import tr.melvono.db.dvo.TGuncellemeLogDetay;
import tr.melvono.db.dvo.TKullanici;
import tr.melvono.db.dvo.TKullaniciImza;

public class TableNameResolver {

    /**
     * The comparison is by Class identity (==), not instanceof, so a subclass of a listed entity
     * does not match and yields null.
     */
    public static String getTableName(Class clazz) {
        String s;
        if (clazz == TKullanici.class) {
            s = "t_kullanici";
        } else if (clazz == TGuncellemeLogDetay.class) {
            s = "t_guncellemelogdetay";
        } else if (clazz == TGuncellemeLog.class) {
            s = "t_guncellemelog";
        } else if (clazz == TSelranoIslem.class) {
            s = "t_avukatislem";
        } else if (clazz == TBirim.class) {
            s = "t_birim";
        } else if (clazz == TBirimDosyaSayisi.class) {
            s = "t_birimdosyasayisi";
        } else if (clazz == TDosya.class) {
            s = "t_dosya";
        } else if (clazz == TDosyaEvrak.class) {
            s = "t_dosyaevrak";
        } else if (clazz == TDosyaEvrakImzalar.class) {
            s = "t_dosyaevrakimzalar";
        } else if (clazz == TDosyaSafahat.class) {
            s = "t_dosyasafahat";
        } else if (clazz == TDosyaTaraf.class) {
            s = "t_dosyataraf";
        } else if (clazz == TDosyaTarafAdres.class) {
            s = "t_dosyatarafadres";
        } else if (clazz == TDosyaDurusma.class) {
            s = "t_dosyadurusma";
        } else if (clazz == TKullaniciImza.class) {
            // Only this name is upper case; SQLite compares ASCII identifiers case-insensitively,
            // so it still resolves to the same table as a lower-case spelling.
            s = "T_KULLANICIIMZA";
        } else if (clazz == TBirimDosyaAramaDVO.class) {
            // TBirimDosyaAramaDVO maps to the same t_birim table as TBirim, so both types read and
            // write one table.
            s = "t_birim";
        } else if (clazz == TEvrakTuru.class) {
            s = "t_evrakturleri";
        } else {
            // For an unlisted class the result is null, so callers must check it before building
            // SQL with it.
            s = null;
        }
        return s;
    }
}
