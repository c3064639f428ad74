/*
 * Opens the app's settings SQLite database at schema version 8 and exposes it as a DatabaseAccess,
 * forwarding its data calls to one access object built for version 8. The helper's open callbacks
 * choose access objects by version number. onCreate goes to the version-8 object, onUpgrade runs
 * onUpgrade2 once per step after the stored version, and onDowngrade runs it once. While a
 * migration runs, the handle the helper passed in is kept in a field and returned to any database
 * request. Otherwise one writable handle is cached and reopened when it is found null or closed.
 */
package com.selrano.portal.views.settings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.user.UserInfo;

import com.selrano.portal.views.database.SelranoIslemMigration;
import com.selrano.portal.views.database.DatabaseAccess;
import com.selrano.portal.views.database.DatabaseOpener;
import com.selrano.portal.views.database.DosyaYargiMigration;
import com.selrano.portal.views.database.DurusmaColumnsMigration;
import com.selrano.portal.views.database.DurusmaColumnsSafeMigration;
import com.selrano.portal.views.database.IndexSchema;
import com.selrano.portal.views.database.SqliteDao;
import com.selrano.portal.views.database.TableSchema;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tr.melvono.db.dvo.AltSistemBirimTuruDVO;
import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TSelranoIslem;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TBirimDosyaSayisi;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaDurusma;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TDosyaEvrakImzalar;
import tr.melvono.db.dvo.TDosyaSafahat;
import tr.melvono.db.dvo.TDosyaTaraf;
import tr.melvono.db.dvo.TGuncellemeLog;

public class SettingsDatabase extends SQLiteOpenHelper implements DatabaseAccess {

	/**
	 * Cached writable handle, shared by getWritableDatabase, getReadableDatabase and close; null
	 * until the first successful open or after close.
	 */
	private SQLiteDatabase writableDatabase;
	/**
	 * Non-null only between the start and the finally of onUpgrade or onDowngrade.
	 */
	private SQLiteDatabase migrationDatabase;
	private final DatabaseAccess dataAccess;

	public SettingsDatabase(Context context) {
		// The file name is the package name plus ".settings", and a null factory selects the
		// default cursor factory. The helper compares the stored version with 8: a stored 5 leads
		// to onUpgrade(db, 5, 8), and a new file leads to onCreate.
		super(context, context.getPackageName()+ ".settings", null, 8);
		// Assigned before the first open, because opening can call onCreate, which uses this
		// field. It stays the version-8 object for the life of the helper, whatever version was
		// stored.
		dataAccess= createDataAccess(8);
		try {
			// Goes through the override below, so the first open runs any create or upgrade
			// callback now rather than on first use.
			writableDatabase= getWritableDatabase();			
		} catch(Exception e) {
			// The failure is only logged, and writableDatabase stays null, so the next
			// getWritableDatabase call tries to open again.
			dbAdapter.logError("Unexpected DB error: ", e);
		}
	}

	/**
	 * Maps a schema version to the access object for that step. Any number outside 1 to 8 falls to
	 * the default, the same class as 8, so a stored version of 9 is handled like 8.
	 */
	protected DatabaseAccess createDataAccess(int version) {
		switch(version) {
		case 1: return new SqliteDao(this);
		case 2: return new TableSchema(this);
		case 3: return new IndexSchema(this);
		case 4: return new DatabaseOpener(this);
		case 5: return new DurusmaColumnsMigration(this);
		case 6: return new DurusmaColumnsSafeMigration(this);
		case 7: return new SelranoIslemMigration(this);
		case 8: return new DosyaYargiMigration(this);
		default:
			return new DosyaYargiMigration(this);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only for a database that has no stored version yet. It goes straight to the
		// version-8 object, so a new file never passes through the step-by-step migrations.
		dataAccess.onCreate(db);
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		// During onUpgrade or onDowngrade the helper is still opening. Calling its own
		// getWritableDatabase at that point would fail with the helper's recursive-open error, so
		// the handle passed to the callback is returned instead.
		if(migrationDatabase!=null) {
			return migrationDatabase;
		}
		if(writableDatabase==null || !writableDatabase.isOpen()) {
			// Logs the old value, which is null or a closed handle, before it is replaced.
			dbAdapter.debug("New DB connection created: "+ writableDatabase);
			writableDatabase= super.getWritableDatabase();
		}
		return writableDatabase;
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		if(migrationDatabase!=null) {
			return migrationDatabase;
		}
		if(writableDatabase==null || !writableDatabase.isOpen()) {
			// The readable handle is not stored in writableDatabase, so each call goes back to the
			// helper until a writable handle is open.
			return super.getReadableDatabase();
		}
		return writableDatabase;
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Set before any work so that database requests made during the migration receive db
		// rather than reopening.
		this.migrationDatabase= db;
		dbAdapter.info("Downgrading from version "+ oldVersion +" to version "+ newVersion);
		try {
			// With a stored version of 9 and a new version of 8, both lookups give the default
			// class. The stored-version object is passed third, so its onUpgrade2 is the one
			// migrate runs, once.
			DatabaseAccess oldVersionAccess= createDataAccess(oldVersion);
			this.migrate(db, createDataAccess(newVersion), oldVersionAccess);
		} finally {
			// Cleared even when a step throws, so later requests go back to the cached handle. The
			// exception still propagates to the helper's open call.
			this.migrationDatabase= null;
			dbAdapter.info("Downgrade finished");
		}
	}

	/**
	 * Runs onUpgrade2 only on the object passed third. onUpgrade passes the step's object there,
	 * and onDowngrade passes the stored-version object.
	 */
	public void migrate(SQLiteDatabase db, DatabaseAccess downgrade, DatabaseAccess upgrade) {
		upgrade.onUpgrade2();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		this.migrationDatabase= db;
		dbAdapter.info("Upgrading from version "+ oldVersion +" to version "+ newVersion);
		try {
			// Built once and passed second to every step, while the third argument changes with
			// each version.
			DatabaseAccess oldVersionAccess= createDataAccess(oldVersion);
			// Every step after the stored version runs, oldest first.
			for (int version= oldVersion + 1; version <= newVersion; version++) {
				// Going from 5 to 8 runs onUpgrade2 on the objects for 6, 7 and 8, in that order.
				this.migrate(db, oldVersionAccess, createDataAccess(version));
			}
		} finally {
			this.migrationDatabase= null;
			dbAdapter.info("Upgrade finished");
		}
	}

	/**
	 * Close errors are ignored. The field is nulled either way, so the next getWritableDatabase
	 * opens a new handle. Without a cached handle, the helper closes the one getReadableDatabase
	 * handed out; the cached handle is that same object, so it is closed once only, and a query
	 * still running on it finishes first.
	 */
	public void close() {
		if(this.writableDatabase!=null) {
			try {
				writableDatabase.close();
			} catch(Exception e) {
				//do nothing
			}
			writableDatabase= null;
		} else {
			super.close();
		}
	}

	/**
	 * This class has no step of its own, so the hook does nothing when the helper itself is used
	 * as a DatabaseAccess.
	 */
	@Override
	public void onUpgrade2() {
	}

	@Override
	public void flush() {
		// This and the methods below pass their arguments to dataAccess unchanged and return its
		// result as is. Nothing here catches, so the declared reflection and SQL exceptions reach
		// the caller.
		dataAccess.flush();
	}

	@Override
	public void reload() {
		dataAccess.reload();
	}

	@Override
	public void saveFiles(List<TDosya> dosyalar) {
		dataAccess.saveFiles(dosyalar);
	}

	@Override
	public void updateDate(Integer tableName, Date date) {
		dataAccess.updateDate(tableName, date);
	}

	@Override
	public void insert(Object uyapVo) throws IllegalAccessException, InvocationTargetException, SQLException {
		// Takes the value object as a plain Object; which types it accepts is decided by the
		// access object.
		dataAccess.insert(uyapVo);
	}

	@Override
	public void update(Object uyapVo) throws IllegalAccessException, InvocationTargetException, SQLException {
		dataAccess.update(uyapVo);
	}

	@Override
	public void insertWithKey(Object object, Integer parent) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		dataAccess.insertWithKey(object, parent);
	}

	@Override
	public List<TDosyaEvrak> getDocumentList(Integer key) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.getDocumentList(key);
	}

	@Override
	public List<TSelranoIslem> getLawyerTasks(Integer key) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.getLawyerTasks(key);
	}

	@Override
	public List<TSelranoIslem> getTasksByFile(Integer dosyaId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.getTasksByFile(dosyaId);
	}

	@Override
	public List<TGuncellemeLog> getUpdateLogs(Integer ek2_id) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		return dataAccess.getUpdateLogs(ek2_id);
	}

	@Override
	public ArrayList getFileItems(Integer dosyaId) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		// Returns a raw ArrayList, so the element type is fixed by the access object, not by this
		// signature.
		return dataAccess.getFileItems(dosyaId);
	}

	@Override
	public List<TDosyaTaraf> getParties(Integer dosyaId) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		return dataAccess.getParties(dosyaId);
	}

	@Override
	public List<TDosyaDurusma> getHearings(Integer dosyaId) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		return dataAccess.getHearings(dosyaId);
	}

	@Override
	public List<TDosyaEvrak> getDocuments(Integer dosyaId, boolean isName) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		return dataAccess.getDocuments(dosyaId, isName);
	}

	@Override
	public TSelranoIslem getLawyerTask(Integer id, String fileNo) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.getLawyerTask(id, fileNo);
	}

	@Override
	public List<TDosyaEvrak> getArchivedDocuments(Integer dosyaId, boolean b) throws IllegalAccessException, InstantiationException, 
	InvocationTargetException, SQLException {
		return dataAccess.getArchivedDocuments(dosyaId, b);
	}

	@Override
	public TDosyaEvrak getDocument(Integer dosyaEvrakId) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		return dataAccess.getDocument(dosyaEvrakId);
	}

	@Override
	public TDosya findFileByCode(Integer returnDosyaId, String respBean) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		return dataAccess.findFileByCode(returnDosyaId, respBean);
	}

	@Override
	public List<TDosyaEvrakImzalar> getSignatures(Integer dosyaEvrakId) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		return dataAccess.getSignatures(dosyaEvrakId);
	}

	@Override
	public ArrayList<TDosyaDurusma> getHearingsOn(Integer dosyaId, String durusmaTipi, Date durusmaTarihiZamani) throws IllegalAccessException,
	InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.getHearingsOn(dosyaId, durusmaTipi, durusmaTarihiZamani);
	}

	@Override
	public List<TDosya> getAllFiles() throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException{
		return dataAccess.getAllFiles();
	}

	@Override
	public List<TDosyaSafahat> getPages(Integer tDosyaDurusmaId)
			throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.getPages(tDosyaDurusmaId);
	}

	@Override
	public List<app.model.user.UserInfo> getRecords(Integer userId) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		// The fully qualified return type names the same UserInfo class that is imported above.
		return dataAccess.getRecords(userId);
	}

	@Override
	public UserInfo findRecord(String tableName, Integer id) throws IllegalAccessException,
			InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.findRecord(tableName, id);
	}

	@Override
	public void markDeleted(Integer sync_status) {
		dataAccess.markDeleted(sync_status);
	}

	@Override
	public void deleteById(Integer server_id) {
		dataAccess.deleteById(server_id);
	}

	@Override
	public Object loadEntity(Class entity, long entityId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		// The id is a primitive long here, unlike the Integer keys elsewhere, so no unboxing
		// happens on this path.
		return dataAccess.loadEntity(entity,entityId);
	}

	@Override
	public TDosya findFileDetails(Integer userId, String dosyaEsasNo) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.findFileDetails(userId, dosyaEsasNo);
	}

	@Override
	public void updateFile(Integer fileId, TDosya dosya) throws IllegalAccessException, InvocationTargetException, SQLException {
		dataAccess.updateFile(fileId, dosya);
	}

	@Override
	public List<TBirimDosyaSayisi> getFileCounts(Integer userId, ArrayList<String> whereClauseList, Integer level) throws IllegalAccessException,
			InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.getFileCounts(userId, whereClauseList, level);
	}

	@Override
	public List<TDosya> getFilesByUnit(Integer level1Number) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.getFilesByUnit(level1Number);
	}

	@Override
	public List<TDosyaEvrak> getDocumentsForFiles(Integer userId, List<TDosya> files) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.getDocumentsForFiles(userId, files);
	}

	@Override
	public TBirim getUnitByName(String name) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.getUnitByName(name);
	}

	@Override
	public List<TDosya> getFilesToUpdateByUnits(Integer level1, Integer userId, List<TBirimDosyaSayisi> fileCounts) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		return dataAccess.getFilesToUpdateByUnits(level1, userId, fileCounts);
	}

	@Override
	public List<TDosya> getFilesToUpdateBySubsystem(Integer userId, Integer level, AltSistemBirimTuruDVO birim) throws IllegalAccessException,
			InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.getFilesToUpdateBySubsystem(userId, level, birim);
	}

	@Override
	public List<TDosya> getChildFiles(Integer parentId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.getChildFiles(parentId);
	}

	@Override
	public void clearAll() {
		// Works through the access object only; the cached writable handle stays open.
		dataAccess.clearAll();
	}

	@Override
	public void updateTags(Integer sync_status, ArrayList<String> tags, Integer dosyaAlias) {
		dataAccess.updateTags(sync_status, tags, dosyaAlias);
	}

	@Override
	public void clearCache(Integer ek2_id) {
		dataAccess.clearCache(ek2_id);
	}

	@Override
	public void deleteFile(Integer id) {
		dataAccess.deleteFile(id);
	}

	@Override
	public void release() {
		// Leaves writableDatabase untouched; only close() releases the cached handle.
		dataAccess.release();
	}

	@Override
	public void remove(Object uyapVo) throws IllegalAccessException, InvocationTargetException, SQLException {
		dataAccess.remove(uyapVo);
	}

	@Override
	public ArrayList queryFilesByText(Integer userId, Integer level, String filterText) throws IllegalAccessException,
			InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.queryFilesByText(userId, level, filterText);
	}

	@Override
	public ArrayList searchFiles(Integer userId, Integer level, Integer limit, Integer offset, String filterText) throws IllegalAccessException,
			InstantiationException, InvocationTargetException, SQLException {
		// limit and offset are passed on as given, and paging happens in the access object.
		return dataAccess.searchFiles(userId, level, limit, offset, filterText);
	}

	@Override
	public List<TDosya> getFilesByUnitFilter(Integer userId, Integer level, Integer limit, Integer offset, Integer filterText) throws IllegalAccessException,
			InstantiationException, InvocationTargetException, SQLException {
		// The filterText parameter is an Integer here, unlike the String of the same name in
		// searchFiles.
		return dataAccess.getFilesByUnitFilter(userId, level, limit, offset, filterText);
	}

	@Override
	public List<TDosya> getFilesInUnit(Integer level1Number, Integer level2Code, Integer level3Code) throws IllegalAccessException,
			InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.getFilesInUnit(level1Number,level2Code, level3Code);
	}

	@Override
	public List<TDosya> getFilesByParent(Integer level1Code, Integer level3Code) throws IllegalAccessException, InstantiationException, InvocationTargetException,
			SQLException {
		return dataAccess.getFilesByParent(level1Code, level3Code);
	}

	@Override
	public List<TBirim> getUnitsByName(Integer level, String level2Name, Integer level1Code, Integer level3Code) throws IllegalAccessException,
			InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.getUnitsByName(level,level2Name,level1Code,level3Code);
	}

	@Override
	public List<KodlubilgiDVO> getCodeInfos(Integer dosyaModeli, Integer typeCode, Integer esasYili) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		return dataAccess.getCodeInfos(dosyaModeli, typeCode, esasYili);
	}

	@Override
	public ArrayList getFileList(Integer type, Integer level) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.getFileList(type, level);
	}

	@Override
	public List<TBirim> getUnits(Integer alias) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		return dataAccess.getUnits(alias);
	}

	@Override
	public List<TDosyaDurusma> getHearingsByDay(Integer ordinal, Calendar from, boolean asc)
			throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		// The Calendar is passed as the same object, not as a copy.
		return dataAccess.getHearingsByDay(ordinal, from, asc);
	}

	@Override
	public List<TDosyaDurusma> getHearingsBetween(Integer ordinal, Calendar from, Calendar to)
			throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		// Both Calendar bounds go through as the same objects.
		return dataAccess.getHearingsBetween(ordinal, from, to);
	}

}
