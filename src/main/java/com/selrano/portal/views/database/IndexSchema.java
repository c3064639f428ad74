/*
 * Creates the secondary indexes over the tables built by TableSchema: on a fresh database after
 * the tables, and on upgrade after the parent's column migration. createIndexes runs every CREATE
 * INDEX inside one transaction, so they are kept together or all rolled back. On onCreate a
 * failure propagates to the caller; on onUpgrade2 it is caught and logged.
 */
package com.selrano.portal.views.database;

import android.database.sqlite.SQLiteDatabase;

import com.selrano.portal.SelranoPortal;
import com.selrano.portal.views.settings.SettingsDatabase;

public class IndexSchema extends TableSchema {
    
    public IndexSchema(SettingsDatabase aDbHelper){
        super(aDbHelper);
    }
 
    /**
     * Issues plain CREATE INDEX without IF NOT EXISTS, so running it on a database that already
     * has any of these index names throws. SQLite matches table and column names without regard to
     * case, so t_dosya resolves to T_DOSYA.
     */
    private void createIndexes(SQLiteDatabase aDb) {

        aDb.beginTransaction();
        try {

        aDb.execSQL("CREATE INDEX t_kullanici1 ON t_kullanici (KYT_DRM,TC_NO,KULLANICI_TUR);");

        aDb.execSQL("CREATE INDEX t_kullanici2 ON t_kullanici (KYT_DRM,KULLANICI_TUR);");

        aDb.execSQL("CREATE INDEX t_birimdosyasayisi1 ON t_birimdosyasayisi (KULLANICI_ID,kapalimi);");

        aDb.execSQL("CREATE INDEX t_birim1 ON t_birim (birimId);");

        aDb.execSQL("CREATE INDEX t_dosya1 ON t_dosya (dosyaId,KULLANICI_ID);");

        aDb.execSQL("CREATE INDEX t_dosya2 ON t_dosya (KULLANICI_ID,GUNCELLEMEID,genelDosyaDurumu);");

        aDb.execSQL("CREATE INDEX t_dosya3 ON t_dosya (KULLANICI_ID,GUNCELLEMEID,genelDosyaDurumu,PKBIRIM);");

        aDb.execSQL("CREATE INDEX t_dosya4 ON t_dosya (KULLANICI_ID);");

        aDb.execSQL("CREATE INDEX t_dosya5 ON t_dosya (KULLANICI_ID,genelDosyaDurumu,TAKIPDEMI);");

        aDb.execSQL("CREATE INDEX t_dosya6 ON t_dosya (pkbirim,KULLANICI_ID,genelDosyaDurumu,TAKIPDEMI,dosyaTurKod);");

        aDb.execSQL("CREATE INDEX t_dosyaevrak1 ON t_dosyaevrak (pkdosya);");

        aDb.execSQL("CREATE INDEX t_dosyaevrak2 ON t_dosyaevrak (pkdosya,anaEvrakId);");

        aDb.execSQL("CREATE INDEX t_dosyaevrak3 ON t_dosyaevrak (pkdosya,mimeType);");

        aDb.execSQL("CREATE INDEX t_dosyaevrak4 ON t_dosyaevrak (pkislem);");

        aDb.execSQL("CREATE INDEX t_dosyaevrakimzalar1 ON t_dosyaevrakimzalar (pkevrak);");

        aDb.execSQL("CREATE INDEX t_dosyasafahat1 ON t_dosyasafahat (pkdosya);");

        aDb.execSQL("CREATE INDEX t_dosyadurusma1 ON t_dosyadurusma (KULLANICI_ID,dosyaId);");

        aDb.execSQL("CREATE INDEX t_dosyadurusma2 ON t_dosyadurusma (KULLANICI_ID,tarihSaatCevirim);");
        
        aDb.execSQL("CREATE INDEX t_dosyadurusma3 ON t_dosyadurusma (KULLANICI_ID);");

        aDb.execSQL("CREATE INDEX t_avukatislem1 ON t_avukatislem (KULLANICI_ID,isEmirNo);");

        aDb.execSQL("CREATE INDEX t_avukatislem2 ON t_avukatislem (KULLANICI_ID,evrakAlinsin);");

        aDb.execSQL("CREATE INDEX t_dosyataraf1 ON t_dosyataraf (pkdosya);");

        aDb.execSQL("CREATE INDEX t_guncellemelogdetay1 ON t_guncellemelogdetay (GUNCELLEME_LOG_TUR,GUNCELLEME_LOG_ID,masterpk);");
        
        aDb.execSQL("CREATE INDEX T_GUNCELLEMELOG1 ON T_GUNCELLEMELOG (KULANICIID);");
        
        aDb.execSQL("CREATE INDEX T_BIRIM_SONGEZINENLER1 ON T_BIRIM_SONGEZINENLER (PKBIRIM,SON_GEZINENLER_TUR,DOSYA_TUR_KOD);");
        
        aDb.execSQL("CREATE INDEX T_BIRIM_SONGEZINENLER2 ON T_BIRIM_SONGEZINENLER (PKDOSYA,SON_GEZINENLER_TUR);");
        
        aDb.execSQL("CREATE INDEX T_KULLANICIIMZA1 ON T_KULLANICIIMZA (KULLANICIID);");

        // Reached only when every statement succeeded; on a throw, endTransaction in finally rolls
        // back without this mark and the exception continues to the caller.
        aDb.setTransactionSuccessful();
        } finally {
            aDb.endTransaction();
        }
        
    }
    
    @Override
    public void onUpgrade2(){
        // Runs TableSchema's SEARCHTEXT migration first, so its row rewrite happens before these
        // indexes exist.
        super.onUpgrade2();
        
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            createIndexes(db);
        } catch (Exception err) {
            SelranoPortal.logException(err);
        }
        
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // Needs the tables from super.onCreate first, since each index names an existing table and
        // its columns.
        createIndexes(db);
    }
}
