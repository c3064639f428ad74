/*
 * Defines the SQLite schema and its first migration. onCreate issues a CREATE TABLE for each of
 * sixteen tables in a fixed order, with no transaction around them. onUpgrade2 adds a SEARCHTEXT
 * column to five tables, then inside one transaction reads every row of those tables back through
 * copyTableRows, which maps each row with mapCursor and hands it to update from the parent DAO.
 * Subclasses call these through super to layer indexes and later columns on top.
 */
package com.selrano.portal.views.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selrano.portal.SelranoPortal;
import com.selrano.portal.views.settings.SettingsDatabase;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;

import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TDosyaSafahat;
import tr.melvono.db.dvo.TDosyaTaraf;

/**
 * Extends the DAO so the migration can reuse its mapCursor, update and closeCursor along with the
 * shared dbHelper.
 */
public class TableSchema extends SqliteDao {
    
    public TableSchema(SettingsDatabase aDbHelper){
        super(aDbHelper);
    }
 
    /**
     * Reads every row of the table resolved for aClass, maps each to an object with mapCursor and
     * passes it to update. An empty table skips the loop because moveToFirst returns false, and a
     * null cursor does nothing. The cursor is closed in finally even when mapping or update
     * throws.
     */
    private void copyTableRows(SQLiteDatabase aDb, Class aClass) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {        
        // The table name comes from TableNameResolver for the given class and is joined into the
        // query. select * returns every column, including the new SEARCHTEXT, which SQLite fills
        // with NULL on rows that existed before the ALTER.
        Cursor cur = aDb.rawQuery("select * from " + TableNameResolver.getTableName(aClass), null);
        if(cur!=null){
            try {
                boolean hasNext = cur.moveToFirst();
                while(hasNext){
                    // Each row is mapped and updated before the cursor moves on, so an exception
                    // from either stops the loop and leaves later rows unread.
                    Object item = mapCursor(cur, aClass);
                    update(item);
                    hasNext = cur.moveToNext();
                }
            } finally {
                closeCursor(cur);
            }
        }
    }
    
    @Override
    public void onUpgrade2(){
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // These five ALTERs run outside the transaction and each commits at once, so they stay
            // even if the row copy later rolls back. If any column already exists, the ALTER
            // throws, the remaining steps are skipped and the outer catch logs the error.
            db.execSQL("ALTER TABLE T_BIRIM ADD COLUMN SEARCHTEXT VARCHAR(10000) DEFAULT NULL;");
            db.execSQL("ALTER TABLE T_DOSYAEVRAK ADD COLUMN SEARCHTEXT VARCHAR(10000) DEFAULT NULL;");
            db.execSQL("ALTER TABLE T_DOSYA ADD COLUMN SEARCHTEXT VARCHAR(10000) DEFAULT NULL;");
            db.execSQL("ALTER TABLE T_DOSYATARAF ADD COLUMN SEARCHTEXT VARCHAR(10000) DEFAULT NULL;");
            db.execSQL("ALTER TABLE T_DOSYASAFAHAT ADD COLUMN SEARCHTEXT VARCHAR(10000) DEFAULT NULL;");
               
            // The copy of all five tables shares one transaction. A throw from any copyTableRows
            // call skips setTransactionSuccessful, endTransaction in finally rolls back every
            // update made so far, and the exception then reaches the outer catch.
            db.beginTransaction();
            try {
                
            copyTableRows(db,TBirim.class);                
            copyTableRows(db,TDosyaEvrak.class);
            copyTableRows(db,TDosya.class);
            copyTableRows(db,TDosyaTaraf.class);
            copyTableRows(db,TDosyaSafahat.class);

            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception err) {
            SelranoPortal.logException(err);
        }
        
    }
    
    /**
     * Only creates tables and inserts no rows. Without a transaction, a failure midway leaves the
     * tables created before it in place and propagates to the caller.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    


        // Every table uses an INTEGER PRIMARY KEY AUTOINCREMENT whose name ends in _PK; in SQLite
        // this aliases the rowid and is not reused after deletion. KULLANICI_ID with ISEMIRNO or
        // EVRAKALINSIN backs the two t_avukatislem indexes, and YENIISLEM is 0 when an insert
        // omits it.
        String T_AVUKATISLEM_file =
            "CREATE TABLE T_AVUKATISLEM (PKISLEM_PK INTEGER PRIMARY KEY AUTOINCREMENT," +

            "KULLANICI_ID INTEGER DEFAULT NULL," +


            "ISEMIRNO VARCHAR(100) DEFAULT NULL," +


            "ISEMIRTARIHI VARCHAR(100) DEFAULT NULL," +


            "ISINDURUMU VARCHAR(100) DEFAULT NULL," +


            "DOSYANO VARCHAR(100) DEFAULT NULL," +


            "NAME VARCHAR(100) DEFAULT NULL," +


            "ISINSAHIBI VARCHAR(100) DEFAULT NULL," +


            "EVRAKID VARCHAR(100) DEFAULT NULL," +


            "BIRIMADI VARCHAR(100) DEFAULT NULL," +


            "BIRIMEVRAKTARIHI VARCHAR(100) DEFAULT NULL," +


            "BIRIMEVRAKNO VARCHAR(100) DEFAULT NULL," +


            "EVRAKALINSIN INT(1) DEFAULT NULL," +


            "LAST_UPDATED LONG," +


            "YENIISLEM INT(1) DEFAULT 0," +


            "DOSYAID VARCHAR(100) DEFAULT NULL" +

        ");";


        // SQLite does not enforce declared lengths such as VARCHAR(100); the column only gets TEXT
        // affinity, so longer strings are stored as given. SEARCHTEXT here matches the column
        // onUpgrade2 adds to upgraded databases, so both paths end with it.
        String T_BIRIM_file =
            "CREATE TABLE T_BIRIM (PKBIRIM_PK INTEGER PRIMARY KEY AUTOINCREMENT," +

            "BIRIMADI VARCHAR(100) DEFAULT NULL," +


            "BIRIMID VARCHAR(100) DEFAULT NULL," +


            "EVRAGINBIRIMDVODAGONDERILECEGIBIRIMBILGISI VARCHAR(100) DEFAULT NULL," +


            "YENIBIRIMEKLE VARCHAR(100) DEFAULT NULL," +


            "ORGKODUDEGISTI VARCHAR(100) DEFAULT NULL," +


            "ESKIAD VARCHAR(100) DEFAULT NULL," +


            "ESKIORGKOD VARCHAR(100) DEFAULT NULL," +


            "TARANMAMISKAYDETME VARCHAR(20) DEFAULT NULL," +


            "LAST_UPDATED LONG," +


            "SEARCHTEXT VARCHAR(10000) DEFAULT NULL" +

        ");";


        // No column has a default or NOT NULL, so omitted values are NULL. PKBIRIM with
        // SON_GEZINENLER_TUR and DOSYA_TUR_KOD, and PKDOSYA with SON_GEZINENLER_TUR, form the two
        // composite indexes built later.
        String T_BIRIM_SONGEZINENLER_file =
            "CREATE TABLE T_BIRIM_SONGEZINENLER (PKSONGEZINEN_PK INTEGER PRIMARY KEY AUTOINCREMENT," +

            "PKBIRIM INTEGER," +


            "PKDOSYA INTEGER," +


            "SON_GEZINENLER_TUR INTEGER," +


            "DOSYA_TUR_KOD VARCHAR(100)" +

        ");";

        // KAPALIMI defaults to the text literal '0', which INTEGER affinity stores as the integer
        // 0; it is indexed together with KULLANICI_ID.
        String T_BIRIMDOSYASAYISI_file =
            "CREATE TABLE T_BIRIMDOSYASAYISI (PKBIRIMDOSYA_PK INTEGER PRIMARY KEY AUTOINCREMENT," +

            "KULLANICI_ID INTEGER DEFAULT NULL," +


            "PKBIRIM INTEGER DEFAULT NULL," +


            "DOSYATURKODU INTEGER DEFAULT NULL," +


            "DOSYASAYISI INTEGER DEFAULT NULL," +


            "KAPALIMI INTEGER DEFAULT '0'" +

        ");";

        // PKBIRIM is a plain integer with no REFERENCES clause, so SQLite checks no link for it.
        // SONGUNCELLENMETARIHI is declared LONG, which SQLite's affinity rules turn into NUMERIC.
        // Six indexes combine KULLANICI_ID, GUNCELLEMEID, GENELDOSYADURUMU, TAKIPDEMI, PKBIRIM and
        // DOSYATURKOD.
        String T_DOSYA_file =
            "CREATE TABLE T_DOSYA (PKDOSYA_PK INTEGER PRIMARY KEY AUTOINCREMENT," +

            "BIRIMADI VARCHAR(100) DEFAULT NULL," +


            "BIRIMTURU3 VARCHAR(100) DEFAULT NULL," +


            "BIRIMTURU2 VARCHAR(100) DEFAULT NULL," +


            "DOSYATURKOD VARCHAR(100) DEFAULT NULL," +


            "DOSYANO VARCHAR(100) DEFAULT NULL," +


            "DOSYAID VARCHAR(100) DEFAULT NULL," +


            "DOSYAACILISTARIHI VARCHAR(100) DEFAULT NULL," +


            "GENELDOSYADURUMU VARCHAR(100) DEFAULT NULL," +


            "PKBIRIM INTEGER DEFAULT NULL," +


            "BURO_ID INTEGER DEFAULT NULL," +


            "KULLANICI_ID INTEGER DEFAULT NULL," +


            "YENIDOSYANO VARCHAR(100) DEFAULT NULL," +


            "GUNCELLEMEID INTEGER DEFAULT NULL," +


            "TAKIPDEMI INTEGER DEFAULT '0'," +


            "YENIDOSYA INT(1) DEFAULT 0," +


            "SONGUNCELLENMETARIHI LONG," +


            "SEARCHTEXT VARCHAR(10000) DEFAULT NULL" +

        ");";


        // No table in this schema declares a foreign key, so PKDOSYA and PKISLEM accept any value
        // or NULL. SWFDONUSUMU and HTMLDONUSUMU default to 0 through the text '0', and
        // BIRIMEVRAKTARIHILONG is a LONG beside the VARCHAR BIRIMEVRAKTARIHI.
        String T_DOSYAEVRAK_file =
            "CREATE TABLE T_DOSYAEVRAK (PKEVRAK_PK INTEGER PRIMARY KEY AUTOINCREMENT," +

            "PKDOSYA INTEGER DEFAULT NULL," +


            "MIMETYPE VARCHAR(100) DEFAULT NULL," +


            "DOSYAID VARCHAR(100) DEFAULT NULL," +


            "EVRAKID VARCHAR(100) DEFAULT NULL," +


            "ANAEVRAKID VARCHAR(100) DEFAULT NULL," +


            "BIRIMEVRAKNO VARCHAR(100) DEFAULT NULL," +


            "BIRIMEVRAKTARIHI VARCHAR(100) DEFAULT NULL," +


            "GONDERENYERKISI VARCHAR(100) DEFAULT NULL," +


            "GONDERENDOSYANO VARCHAR(100) DEFAULT NULL," +


            "GONDERENSAYI VARCHAR(100) DEFAULT NULL," +


            "GONDERENTARIH VARCHAR(100) DEFAULT NULL," +


            "ACIKLAMA VARCHAR(500) DEFAULT NULL," +


            "TURU VARCHAR(100) DEFAULT NULL," +


            "TIPI VARCHAR(100) DEFAULT NULL," +


            "PARENTDOSYANO VARCHAR(100) DEFAULT NULL," +


            "MIMETYPECEVIRIM VARCHAR(100) DEFAULT NULL," +


            "ORIGINALPATH VARCHAR(200) DEFAULT NULL," +


            "CEVIRIMPATH VARCHAR(200) DEFAULT NULL," +


            "CEVIRIMEXTENSION VARCHAR(100) DEFAULT NULL," +


            "SWFDONUSUMU INTEGER DEFAULT '0'," +


            "PKISLEM INTEGER DEFAULT NULL," +


            "HTMLDONUSUMU INTEGER DEFAULT '0'," +


            "HTMLDONUSUMUPATH VARCHAR(200) DEFAULT NULL," +


            "BIRIMEVRAKTARIHILONG LONG," +


            "SEARCHTEXT VARCHAR(10000) DEFAULT NULL" +

        ");";


        // Rows are found through PKEVRAK, the only indexed column besides the key; IMZAZAMANI has
        // no default and is NULL when omitted.
        String T_DOSYAEVRAKIMZALAR_file =
            "CREATE TABLE T_DOSYAEVRAKIMZALAR (PKEVRAKIMZA_PK INTEGER PRIMARY KEY AUTOINCREMENT," +

            "ADSOYAD VARCHAR(200) DEFAULT NULL," +


            "TCKNO VARCHAR(200) DEFAULT NULL," +


            "PKEVRAK INTEGER DEFAULT NULL," +


            "IMZAZAMANI LONG" +

        ");";


        // ACIKLAMA is declared 1000 wide, but as with every VARCHAR size here SQLite stores any
        // length; PKDOSYA is the indexed lookup column.
        String T_DOSYASAFAHAT_file =
            "CREATE TABLE T_DOSYASAFAHAT (PKSAFAHAT_PK INTEGER PRIMARY KEY AUTOINCREMENT," +

            "PKDOSYA INTEGER DEFAULT NULL," +


            "BIRIMADI VARCHAR(100) DEFAULT NULL," +


            "PERSONELADI VARCHAR(100) DEFAULT NULL," +


            "TARIH VARCHAR(100) DEFAULT NULL," +


            "ISLEMTURU VARCHAR(100) DEFAULT NULL," +


            "ACIKLAMA VARCHAR(1000) DEFAULT NULL," +


            "ISLEMDURUMU VARCHAR(100) DEFAULT NULL," +


            "DOSYAID VARCHAR(100) DEFAULT NULL," +


            "SEARCHTEXT VARCHAR(10000) DEFAULT NULL" +

        ");";


        // KISIMIKURUMMU is INT(1), which gets INTEGER affinity but no range check, so values other
        // than 0 and 1 are stored as given. Lookups go through the PKDOSYA index.
        String T_DOSYATARAF_file =
            "CREATE TABLE T_DOSYATARAF (PKTARAF_PK INTEGER PRIMARY KEY AUTOINCREMENT," +

            "PKDOSYA INTEGER DEFAULT NULL," +


            "KISIMIKURUMMU INT(1) DEFAULT NULL," +


            "ISIM VARCHAR(200) DEFAULT NULL," +


            "SOYAD VARCHAR(200) DEFAULT NULL," +


            "SIFAT VARCHAR(200) DEFAULT NULL," +


            "TIPI VARCHAR(200) DEFAULT NULL," +


            "KKID VARCHAR(100) DEFAULT NULL," +


            "DOSYAID VARCHAR(100) DEFAULT NULL," +


            "TCKNO VARCHAR(100) DEFAULT NULL," +


            "ANAADI VARCHAR(100) DEFAULT NULL," +


            "BABAADI VARCHAR(100) DEFAULT NULL," +


            "ONCEKISOYADI VARCHAR(100) DEFAULT NULL," +


            "DOGUMYERI VARCHAR(100) DEFAULT NULL," +


            "DOGUMTARIHI VARCHAR(100) DEFAULT NULL," +


            "OLUMTARIHI VARCHAR(100) DEFAULT NULL," +


            "CINSIYETI VARCHAR(100) DEFAULT NULL," +


            "MEDENIHALI VARCHAR(100) DEFAULT NULL," +


            "NUFUSIL VARCHAR(100) DEFAULT NULL," +


            "NUFUSILCE VARCHAR(100) DEFAULT NULL," +


            "MAHALLEKOY VARCHAR(100) DEFAULT NULL," +


            "CILTASIRASIRA VARCHAR(100) DEFAULT NULL," +


            "CUZDANSERINO VARCHAR(100) DEFAULT NULL," +


            "CUZDANNO VARCHAR(100) DEFAULT NULL," +


            "VERILDIGITARIH VARCHAR(100) DEFAULT NULL," +


            "YABANCINUFUSKAYITYERI VARCHAR(100) DEFAULT NULL," +


            "KURUMADI VARCHAR(100) DEFAULT NULL," +


            "VERGIDAIRESI VARCHAR(100) DEFAULT NULL," +


            "VERGINO VARCHAR(100) DEFAULT NULL," +


            "TICSICVERYER VARCHAR(100) DEFAULT NULL," +


            "TICSICNO VARCHAR(100) DEFAULT NULL," +


            "KAMUOZEL VARCHAR(100) DEFAULT NULL," +


            "SSKISYERISICNO VARCHAR(100) DEFAULT NULL," +


            "VEKIL VARCHAR(200) DEFAULT NULL," +


            "SEARCHTEXT VARCHAR(10000) DEFAULT NULL" +

        ");";


        // createIndexes builds no index for this table, so queries on PKTARAF or KKID scan it.
        // KKID is INTEGER here, while T_DOSYATARAF declares KKID as VARCHAR.
        String T_DOSYATARAFADRES_file =
            "CREATE TABLE T_DOSYATARAFADRES (PKADRES_PK INTEGER PRIMARY KEY AUTOINCREMENT," +

            "PKTARAF INTEGER DEFAULT NULL," +


            "KKID INTEGER DEFAULT NULL," +


            "ADRESTURU VARCHAR(100) DEFAULT NULL," +


            "ADRES VARCHAR(500) DEFAULT NULL," +


            "ILCE VARCHAR(100) DEFAULT NULL," +


            "IL VARCHAR(100) DEFAULT NULL," +


            "TEL VARCHAR(100) DEFAULT NULL," +


            "CEPTEL VARCHAR(100) DEFAULT NULL," +


            "FAKS VARCHAR(100) DEFAULT NULL," +


            "POSTAKODU VARCHAR(100) DEFAULT NULL" +

        ");";


        // Has no index, and every non-key column defaults to NULL.
        String T_EVRAKTURLERI_file =
            "CREATE TABLE T_EVRAKTURLERI (PK_PK INTEGER PRIMARY KEY AUTOINCREMENT," +

            "BIRIMTURU3 VARCHAR(20) DEFAULT NULL," +


            "EVRAKTURU VARCHAR(200) DEFAULT NULL," +


            "ACIKLAMA VARCHAR(400) DEFAULT NULL," +


            "BIRIMTURU2 VARCHAR(20) DEFAULT NULL" +

        ");";


        // MASTERPK, GUNCELLEME_LOG_TUR and GUNCELLEME_LOG_ID form one composite index, in the
        // order GUNCELLEME_LOG_TUR, GUNCELLEME_LOG_ID, masterpk.
        String T_GUNCELLEMELOGDETAY_file =
            "CREATE TABLE T_GUNCELLEMELOGDETAY (GUNCELLEMEDETAYID_PK INTEGER PRIMARY KEY AUTOINCREMENT," +

            "MASTERPK INTEGER DEFAULT NULL," +


            "ACIKLAMA VARCHAR(600) DEFAULT NULL," +


            "ACIKLAMADETAY VARCHAR(600) DEFAULT NULL," +


            "GUNCELLEME_LOG_TUR INTEGER DEFAULT NULL," +


            "GUNCELLEME_LOG_ID INTEGER DEFAULT NULL" +

        ");";

        // GUNCELLEMEZAMANI is the only column in the schema declared NOT NULL, so an insert that
        // omits it fails.
        String T_GUNCELLEMELOG_file =
            "CREATE TABLE T_GUNCELLEMELOG (GUNCELLEMEID_PK INTEGER PRIMARY KEY AUTOINCREMENT," +

            "KULANICIID INTEGER DEFAULT NULL," +


            "GUNCELLEMEZAMANI LONG NOT NULL" +

        ");";


        // INTEGER UNSIGNED gets INTEGER affinity, and SQLite does not reject negative values.
        // DOGUM_TARIHI and KAYIT_TARIHI are LONG, while SONGUNCELLEMEZAMANI and
        // UYAP_BAGLANTI_PING_ZAMANI are VARCHAR(40). KYT_DRM leads both indexes, with
        // KULLANICI_TUR in each and TC_NO in the first.
        String T_KULLANICI_file =
            "CREATE TABLE T_KULLANICI (KULLANICI_ID_PK INTEGER PRIMARY KEY AUTOINCREMENT," +

            "KULLANICI_ADI VARCHAR(60) DEFAULT NULL," +


            "SIFRE VARCHAR(100) DEFAULT NULL," +


            "AD VARCHAR(70) DEFAULT NULL," +


            "SOYAD VARCHAR(70) DEFAULT NULL," +


            "ANA_ADI VARCHAR(70) DEFAULT NULL," +


            "BABA_ADI VARCHAR(70) DEFAULT NULL," +


            "DOGUM_TARIHI LONG DEFAULT NULL," +


            "DOGUM_YERI VARCHAR(70) DEFAULT NULL," +


            "CINSIYETI VARCHAR(1) DEFAULT NULL," +


            "KAYIT_TARIHI LONG DEFAULT NULL," +


            "ADRES VARCHAR(200) DEFAULT NULL," +


            "IS_ADRESI VARCHAR(200) DEFAULT NULL," +


            "E_MAIL VARCHAR(80) DEFAULT NULL," +


            "EV_TEL VARCHAR(10) DEFAULT NULL ," +


            "CEP_TEL VARCHAR(10) DEFAULT NULL," +


            "KYT_DRM INTEGER UNSIGNED DEFAULT NULL," +


            "SELRANO_ID INTEGER UNSIGNED DEFAULT NULL," +


            "BURO_ID INTEGER UNSIGNED," +

            "TC_NO VARCHAR(11) DEFAULT NULL," +


            "MESLEK VARCHAR(70) DEFAULT NULL," +


            "KULLANICI_TUR INTEGER UNSIGNED DEFAULT NULL," +


            "AKTIVASYON INTEGER UNSIGNED DEFAULT NULL," +


            "AKTIVASYON_KODU VARCHAR(30) DEFAULT NULL," +


            "SONGUNCELLEMEZAMANI VARCHAR(40) DEFAULT NULL," +


            "UYAP_BAGLANTI_DURUMU INTEGER UNSIGNED DEFAULT '0'," +


            "UYAP_BAGLANTI_PING_ZAMANI VARCHAR(40) DEFAULT NULL" +

        ");";


        // Created without BIRIMADI, DOSYANO and DOSYATURAD, which the DurusmaColumns migrations
        // add with ALTER TABLE. TARIHSAATCEVIRIM is the LONG that one index pairs with
        // KULLANICI_ID.
        String T_DOSYADURUSMA_file =
            "CREATE TABLE T_DOSYADURUSMA ("  +
                "PKDURUSMA_PK INTEGER PRIMARY KEY AUTOINCREMENT," +

                "PKDOSYA INTEGER DEFAULT NULL," +

                "DOSYAID VARCHAR(100) DEFAULT NULL," +

                "TARIHSAAT VARCHAR(100) DEFAULT NULL," +

                "ISLEMTURU VARCHAR(100) DEFAULT NULL," +

                "ISLEMSONUC VARCHAR(100) DEFAULT NULL," +

                "TARIHSAATCEVIRIM LONG," +

                "KULLANICI_ID INT(11) DEFAULT NULL" +

            ");";

        // IMZADATA has BLOB affinity, so values keep the storage class they are inserted with; the
        // table is indexed on KULLANICIID.
        String T_KULLANICIIMZA_file =
            "CREATE TABLE T_KULLANICIIMZA (" +
                "KULLANICIIMZA_ID_PK INTEGER PRIMARY KEY AUTOINCREMENT," +

                "KULLANICIID INTEGER DEFAULT NULL," +

                "IMZASIFRE VARCHAR(100) DEFAULT NULL," +

                "IMZADATA BLOB" +

            ");";

        // No table references another, so the order only sets creation sequence. No statement uses
        // IF NOT EXISTS, so each throws if its table already exists, and IndexSchema builds
        // indexes only after all sixteen succeed.
        db.execSQL(T_AVUKATISLEM_file);
        db.execSQL(T_BIRIM_file);
        db.execSQL(T_BIRIM_SONGEZINENLER_file);
        db.execSQL(T_BIRIMDOSYASAYISI_file);
        db.execSQL(T_DOSYA_file);
        db.execSQL(T_DOSYAEVRAK_file);
        db.execSQL(T_DOSYAEVRAKIMZALAR_file);
        db.execSQL(T_DOSYASAFAHAT_file);
        db.execSQL(T_DOSYATARAF_file);
        db.execSQL(T_DOSYATARAFADRES_file);
        db.execSQL(T_EVRAKTURLERI_file);
        db.execSQL(T_GUNCELLEMELOGDETAY_file);
        db.execSQL(T_GUNCELLEMELOG_file);
        db.execSQL(T_KULLANICI_file);
        db.execSQL(T_DOSYADURUSMA_file);
        db.execSQL(T_KULLANICIIMZA_file);
    }
}
