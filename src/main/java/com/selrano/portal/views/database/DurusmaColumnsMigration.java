/*
 * Adds three text columns to T_DOSYADURUSMA when onUpgrade2 runs, and keeps the table and index
 * creation it inherits for onCreate; any failure is logged and ends the step.
 */
package com.selrano.portal.views.database;

import android.database.sqlite.SQLiteDatabase;

import com.selrano.portal.SelranoPortal;
import com.selrano.portal.views.settings.SettingsDatabase;

public class DurusmaColumnsMigration extends DatabaseOpener {
    
    public DurusmaColumnsMigration(SettingsDatabase aDbHelper){
        super(aDbHelper);
    }
  
    @Override
    public void onUpgrade2(){
        
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            
            // Each ALTER commits on its own. If one throws, for example when SQLite reports the
            // column already exists, the later ALTERs are skipped and the catch logs the error.
            db.execSQL("ALTER TABLE T_DOSYADURUSMA ADD COLUMN BIRIMADI VARCHAR(200) DEFAULT NULL;");
            
            db.execSQL("ALTER TABLE T_DOSYADURUSMA ADD COLUMN DOSYANO VARCHAR(200) DEFAULT NULL;");

            db.execSQL("ALTER TABLE T_DOSYADURUSMA ADD COLUMN DOSYATURAD VARCHAR(100) DEFAULT NULL;");

            
            db.beginTransaction();
                

            db.setTransactionSuccessful();
            db.endTransaction();
            
        } catch (Exception err) {
            SelranoPortal.logException(err);
        }
        
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }
}
