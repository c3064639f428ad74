/*
 * Adds three columns to T_DOSYADURUSMA both on upgrade and after a fresh create, so either path
 * ends with the same table shape; errors from the ALTERs are swallowed rather than logged.
 */
package com.selrano.portal.views.database;

import android.database.sqlite.SQLiteDatabase;

import com.selrano.portal.views.settings.SettingsDatabase;

public class DurusmaColumnsSafeMigration extends DatabaseOpener {
    
    public DurusmaColumnsSafeMigration(SettingsDatabase aDbHelper){
        super(aDbHelper);
    }
    
    private void addDurusmaColumns(SQLiteDatabase aDb) {

        try {
            
            // The ALTERs run in order inside one try, so a throw on the first or second leaves the
            // later columns unadded and is dropped silently.
            aDb.execSQL("ALTER TABLE T_DOSYADURUSMA ADD COLUMN BIRIMADI VARCHAR(200) DEFAULT NULL;");
            
            aDb.execSQL("ALTER TABLE T_DOSYADURUSMA ADD COLUMN DOSYANO VARCHAR(200) DEFAULT NULL;");
            
            aDb.execSQL("ALTER TABLE T_DOSYADURUSMA ADD COLUMN DOSYATURAD VARCHAR(100) DEFAULT NULL;");
            
        } catch (Exception err) {
            // failures are ignored
        }
    }
    
    @Override
    public void onUpgrade2(){
        
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        addDurusmaColumns(db);
        
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // Must come after super.onCreate, which creates T_DOSYADURUSMA without these columns.
        addDurusmaColumns(db);
    }
}
