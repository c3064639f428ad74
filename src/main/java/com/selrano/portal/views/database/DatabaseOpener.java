/*
 * Builds tables and indexes through its parents on onCreate; its onUpgrade2 never calls super, so
 * it skips the parents' upgrade steps and only opens the writable database, logging any failure.
 */
package com.selrano.portal.views.database;

import android.database.sqlite.SQLiteDatabase;

import com.selrano.portal.SelranoPortal;
import com.selrano.portal.views.settings.SettingsDatabase;

public class DatabaseOpener extends IndexSchema {
    
    public DatabaseOpener(SettingsDatabase aDbHelper){
        super(aDbHelper);
    }
    
    @Override
    public void onUpgrade2(){
        
        try {
            dbHelper.getWritableDatabase();
        } catch (Exception err) {
            SelranoPortal.logException(err);
        }
        
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }
}
