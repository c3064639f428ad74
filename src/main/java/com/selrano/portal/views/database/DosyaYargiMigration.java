/*
 * Adds two nullable VARCHAR(10) columns to T_DOSYA after the parent migrations have run, both when
 * the database is first created and on upgrade.
 */
package com.selrano.portal.views.database;

import android.database.sqlite.SQLiteDatabase;

import com.selrano.portal.views.settings.SettingsDatabase;

public class DosyaYargiMigration extends SelranoIslemMigration {

    public DosyaYargiMigration(SettingsDatabase database) {
        super(database);
    }

    /**
     * Both ALTER statements share one try block, and any exception is swallowed, so this method
     * never reports a failure to its caller.
     */
    private void createIndexes(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE T_DOSYA ADD COLUMN YARGITURU VARCHAR(10) DEFAULT NULL;");
            db.execSQL("ALTER TABLE T_DOSYA ADD COLUMN YARGIBIRIMI VARCHAR(10) DEFAULT NULL;");
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The parent's onCreate runs first, so the tables it creates exist before they are
        // altered.
        super.onCreate(database);
        createIndexes(database);
    }

    @Override
    public void onUpgrade2() {
        // The upgrade path opens its own writable database through the inherited dbHelper.
        createIndexes(dbHelper.getWritableDatabase());
    }

}
