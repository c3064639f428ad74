/*
 * Checks, on Robolectric's SQLite, that SettingsDatabase ends up with the expected tables, indexes
 * and later-added columns. It does this both when it creates a database and when it opens one
 * written at version 1 by SqliteDao's onCreate. The names and columns helpers read the schema
 * back, and both tests share assertLatestColumns. The upgrade test writes its version-1 database
 * under the file name packageName + ".settings" and closes it before SettingsDatabase opens that
 * file. The rows it inserted are read back afterwards, so both helpers must resolve to the same
 * file.
 */
package com.selrano.portal.views.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.selrano.portal.views.database.SqliteDao;

/** SettingsDatabase's schema on a new database and after an upgrade, on real SQLite. */
@RunWith(RobolectricTestRunner.class)
public class StorageSchemaTest {

    /**
     * The exact set of user tables, compared with equality, so one extra or one missing table
     * fails the test. The names are upper-case because names() upper-cases whatever SQLite
     * reports.
     */
    private static final Set<String> TABLES = new HashSet<String>(Arrays.asList("T_AVUKATISLEM", "T_BIRIM",
            "T_BIRIM_SONGEZINENLER", "T_BIRIMDOSYASAYISI", "T_DOSYA", "T_DOSYAEVRAK", "T_DOSYAEVRAKIMZALAR",
            "T_DOSYASAFAHAT", "T_DOSYATARAF", "T_DOSYATARAFADRES", "T_EVRAKTURLERI", "T_GUNCELLEMELOGDETAY",
            "T_GUNCELLEMELOG", "T_KULLANICI", "T_DOSYADURUSMA", "T_KULLANICIIMZA"));

    /**
     * The exact set of explicitly created indexes. The automatic indexes SQLite builds for keys
     * are named with a "sqlite" prefix and are filtered out by names(), so they are not listed.
     */
    private static final Set<String> INDEXES = new HashSet<String>(Arrays.asList("T_KULLANICI1", "T_KULLANICI2",
            "T_BIRIMDOSYASAYISI1", "T_BIRIM1", "T_DOSYA1", "T_DOSYA2", "T_DOSYA3", "T_DOSYA4", "T_DOSYA5", "T_DOSYA6",
            "T_DOSYAEVRAK1", "T_DOSYAEVRAK2", "T_DOSYAEVRAK3", "T_DOSYAEVRAK4", "T_DOSYAEVRAKIMZALAR1",
            "T_DOSYASAFAHAT1", "T_DOSYADURUSMA1", "T_DOSYADURUSMA2", "T_DOSYADURUSMA3", "T_AVUKATISLEM1",
            "T_AVUKATISLEM2", "T_DOSYATARAF1", "T_GUNCELLEMELOGDETAY1", "T_GUNCELLEMELOG1",
            "T_BIRIM_SONGEZINENLER1", "T_BIRIM_SONGEZINENLER2", "T_KULLANICIIMZA1"));

    /**
     * Lists the schema objects of one type ("table" or "index") from sqlite_master. It skips
     * SQLite's internal objects and the android_metadata table that Android adds to the databases
     * it opens, so only the application's own schema is compared.
     */
    private static Set<String> names(SQLiteDatabase db, String type) {
        Set<String> names = new HashSet<String>();
        Cursor c = db.rawQuery("select name from sqlite_master where type = ? and name not like 'sqlite%' and name <> 'android_metadata'",
                new String[] { type });
        while (c.moveToNext()) {
            // Upper-casing lets a table declared in any case still match the upper-case expected
            // sets.
            names.add(c.getString(0).toUpperCase());
        }
        c.close();
        return names;
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<String>();
        // "limit 0" returns no rows, but the cursor still carries the column names, so a table's
        // columns are read without scanning it. The table name is concatenated into the SQL, so
        // callers pass only fixed names.
        Cursor c = db.rawQuery("select * from " + table + " limit 0", null);
        // Column names keep the case SQLite reports, so the expected names in assertLatestColumns
        // must match the declared case.
        names.addAll(Arrays.asList(c.getColumnNames()));
        c.close();
        return names;
    }

    /**
     * Checks only for columns added by later schema versions, using contains and containsAll, so
     * other columns may exist.
     */
    private static void assertLatestColumns(SQLiteDatabase db) {
        assertTrue(columns(db, "T_DOSYADURUSMA").containsAll(Arrays.asList("BIRIMADI", "DOSYANO", "DOSYATURAD")));
        assertTrue(columns(db, "T_DOSYA").containsAll(Arrays.asList("SEARCHTEXT", "YARGITURU", "YARGIBIRIMI")));
        assertTrue(columns(db, "T_AVUKATISLEM").contains("DOSYAID"));
        for (String table : new String[] { "T_BIRIM", "T_DOSYAEVRAK", "T_DOSYATARAF", "T_DOSYASAFAHAT" }) {
            // The table name is the failure message, so a failure says which of the four tables
            // lacks SEARCHTEXT.
            assertTrue(table, columns(db, table).contains("SEARCHTEXT"));
        }
    }

    @Test
    public void newDatabaseGetsEveryTableIndexAndColumn() {
        SettingsDatabase database = new SettingsDatabase(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = database.getWritableDatabase();
        // 8 is the schema version SettingsDatabase must report after creating the database; this
        // number and the one in the upgrade test change together.
        assertEquals(8, db.getVersion());
        assertEquals(TABLES, names(db, "table"));
        assertEquals(INDEXES, names(db, "index"));
        assertLatestColumns(db);
        database.close();
    }

    @Test
    public void upgradeFromTheFirstVersionKeepsRowsAndAddsTheNewColumns() {
        Context context = RuntimeEnvironment.getApplication();
        // A plain helper at version 1 writes the first-version schema through SqliteDao's
        // onCreate. SettingsDatabase later opens the same file at a newer version and so has to
        // upgrade it rather than create it.
        SQLiteOpenHelper first = new SQLiteOpenHelper(context, context.getPackageName() + ".settings", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                new SqliteDao(null).onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        SQLiteDatabase old = first.getWritableDatabase();
        ContentValues dosya = new ContentValues();
        dosya.put("DOSYANO", "2019/12");
        dosya.put("DOSYAID", "D-9");
        // Only DOSYANO and DOSYAID are set, so every other column of this T_DOSYA row starts out
        // null.
        old.insert("T_DOSYA", null, dosya);
        ContentValues durusma = new ContentValues();
        durusma.put("DOSYAID", "D-9");
        durusma.put("TARIHSAATCEVIRIM", 1000L);
        old.insert("T_DOSYADURUSMA", null, durusma);
        // Closing releases the version-1 connection so that SettingsDatabase reopens the file and
        // sees version 1.
        first.close();

        SettingsDatabase database = new SettingsDatabase(context);
        // Opening for write is what runs SettingsDatabase's upgrade from version 1 to 8.
        SQLiteDatabase db = database.getWritableDatabase();
        assertEquals(8, db.getVersion());
        assertLatestColumns(db);
        assertEquals(INDEXES, names(db, "index"));
        Cursor c = db.rawQuery("select DOSYAID, SEARCHTEXT from T_DOSYA", null);
        assertTrue(c.moveToFirst());
        assertEquals("D-9", c.getString(0));
        // The upgrade rewrote the row, so its new search text is filled in.
        assertEquals("2019/12", c.getString(1));
        c.close();
        c = db.rawQuery("select DOSYAID, TARIHSAATCEVIRIM, DOSYANO from T_DOSYADURUSMA", null);
        assertTrue(c.moveToFirst());
        assertEquals("D-9", c.getString(0));
        assertEquals(1000L, c.getLong(1));
        // The hearing row keeps its old values, while the DOSYANO column added by the upgrade
        // stays null and is not copied from the matching T_DOSYA row.
        assertTrue(c.isNull(2));
        c.close();
        database.close();
    }
}
