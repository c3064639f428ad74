/*
 * Adds a nullable VARCHAR(100) DOSYAID column to T_AVUKATISLEM on top of the parent migration,
 * both on first creation and on upgrade, with any failure from the ALTER silently ignored.
 */
package com.selrano.portal.views.database;

import android.database.sqlite.SQLiteDatabase;

import com.selrano.portal.views.settings.SettingsDatabase;

public class SelranoIslemMigration extends DurusmaColumnsSafeMigration {

    public SelranoIslemMigration(SettingsDatabase database) {
        super(database);
    }

    private void createIndexes(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE T_AVUKATISLEM ADD COLUMN DOSYAID VARCHAR(100) DEFAULT NULL;");
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The parent's onCreate runs before the ALTER, so the parent's schema is in place first.
        super.onCreate(database);
        createIndexes(database);
    }

    @Override
    public void onUpgrade2() {
        // There is no database argument here, so a writable one is taken from the inherited
        // dbHelper.
        createIndexes(dbHelper.getWritableDatabase());
    }

}
