/*
 * Keeps the app's case data in a local SQLite database and moves it between rows and DVO objects
 * by reflection. Reads run raw SQL with ? values through queryList, and mapCursor fills one object
 * per row by matching upper-cased property names to column names. Writes go the other way through
 * insertRow and updateRow, which build ContentValues from the getters. Many lookups then attach
 * derived _EXTRA values, such as type names from DocumentTypes.fileTypeNames or party and document
 * counts, so each result row can cost more queries. A few methods read the user from
 * SettingsManager.currentUser instead of a parameter, and the file search merges four passes into
 * one list that keeps a match count per pass.
 */
package com.selrano.portal.views.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.beans.PropertyDescriptor;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import app.model.user.UserInfo;
import app.net.util.BeanUtils;
import app.net.util.DateUtils;
import app.net.util.DocumentTypes;
import app.net.util.IoUtils;

import com.selrano.portal.views.settings.SettingsDatabase;
import com.selrano.portal.views.settings.SettingsManager;

import tr.melvono.db.dvo.AltSistemBirimTuruDVO;
import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TSelranoIslem;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TBirimDosyaAramaDVO;
import tr.melvono.db.dvo.TBirimDosyaSayisi;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaAramaDVO;
import tr.melvono.db.dvo.TDosyaDurusma;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TDosyaEvrakImzalar;
import tr.melvono.db.dvo.TDosyaSafahat;
import tr.melvono.db.dvo.TDosyaTaraf;
import tr.melvono.db.dvo.TGuncellemeLog;
import tr.melvono.db.dvo.TGuncellemeLogDetay;
import tr.melvono.db.dvo.TGuncellemeLogDetayDosya;
import tr.melvono.db.dvo.TGuncellemeLogDetayDosyaEvrak;
import tr.melvono.db.dvo.TKullanici;
import tr.melvono.db.dvo.TKullaniciImza;

/**
 * SQLite implementation of DatabaseAccess that maps DVOs to rows by reflection. Each descriptor's
 * upper-cased getName() names a column. Names ending in _PK mark the key, and names ending in _EXTRA
 * hold values computed in memory that are never written. Every write opens its own transaction on
 * the helper's writable database.
 */
public class SqliteDao implements DatabaseAccess {
	/**
	 * Every database handle comes from here and is fetched again on each call, not kept in a
	 * field. Reads mostly use getReadableDatabase and writes use getWritableDatabase.
	 */
	protected final SettingsDatabase dbHelper;

	public SqliteDao(SettingsDatabase dbHelper) {
		this.dbHelper = dbHelper;

	}

	// Maps the view filter code to a TAKIPDEMI value; null means no filter.
	private Integer mapKapaliFlag(Integer flag) {
		// Trace: viewOne gives 1, viewTwo gives 0, and viewZero, any other code or null all give
		// null. viewZero is tested first, so it wins if it shares a value with viewOne or viewTwo.
		if (flag != null) {
			if (flag.intValue() != DocumentTypes.ViewCodes.viewZero.intValue()) {
				if (flag.intValue() == DocumentTypes.ViewCodes.viewOne.intValue()) {
					flag = 1;
					return flag;
				}
				if (flag.intValue() == DocumentTypes.ViewCodes.viewTwo.intValue()) {
					flag = 0;
					return flag;
				}
			}
			flag = null;
		}
		return flag;
	}

	/**
	 * Looks up the user with this TC_NO and KULLANICI_TUR whose KYT_DRM equals toggleOn. With no
	 * match it returns an empty UserInfo, never null, and with several matches it uses the first
	 * row. A match goes through buildUserSummary, which runs many count queries, and then gets its
	 * signature row attached.
	 */
	@Override
	public UserInfo findRecord(String m_username, Integer userType)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		// Each value becomes text through + "", so a null m_username or userType is bound as the
		// four-letter text null, not as SQL NULL.
		String[] params = new String[] {
				DocumentTypes.ToggleCodes.toggleOn + "", m_username + "",
				userType + "" };
		UserInfo userInfo = new UserInfo();
		String query = "select t.* FROM t_kullanici t WHERE t.KYT_DRM =? and t.TC_NO =? and t.KULLANICI_TUR=?";
		@SuppressWarnings("unchecked")
		ArrayList<TKullanici> dvoList = queryList(query, params,
				TKullanici.class);
		if (dvoList.size() > 0) {
			TKullanici dvo = dvoList.get(0);
			userInfo = buildUserSummary(dvo);
			userInfo.setSignature(findImzaByUser(userInfo.getUserId()));
		}
		return userInfo;
	}

	/**
	 * insertRow sets the new row id back into the object's _PK property, so after the call the
	 * object carries its key.
	 */
	@Override
	public void insert(Object object) throws IllegalAccessException,
			InvocationTargetException, SQLException {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			insertRow(object, db);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Builds a full summary for each active user of the type, so the cost is the user count times
	 * the queries in buildUserSummary. In the ORDER BY, COLLATE UNICODE binds only to soyad, and
	 * ad is compared with the default collation.
	 */
	@Override
	public List<UserInfo> getRecords(Integer userType)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String query = "select t.* FROM t_kullanici t WHERE t.KYT_DRM =? and t.KULLANICI_TUR=? order by t.ad,t.soyad COLLATE UNICODE";
		String param[] = new String[] {
				"" + DocumentTypes.ToggleCodes.toggleOn, userType + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TKullanici> dvoList = queryList(query, param,
				TKullanici.class);
		ArrayList<UserInfo> userInfoList = new ArrayList<UserInfo>();
		for (TKullanici kullanici : dvoList) {
			UserInfo userInfo = buildUserSummary(kullanici);
			userInfo.setSignature(findImzaByUser(kullanici.getKULLANICI_ID_PK()));
			userInfoList.add(userInfo);
		}
		return userInfoList;
	}

	/**
	 * Returns every stage row of one file in SQLite's own order, because the query has no ORDER
	 * BY. A file with no stages gives an empty list.
	 */
	@Override
	public List<TDosyaSafahat> getPages(Integer fileId)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String query = "select * from T_DOSYASAFAHAT evrak where evrak.pkdosya =?";
		String[] params = new String[] { fileId + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosyaSafahat> dvoList = queryList(query, params,
				TDosyaSafahat.class);
		return dvoList;
	}

	/**
	 * Matches on pkislem, not on the document key, so the argument is the id of the linked task
	 * row. Returns the first match, or null.
	 */
	@Override
	public TDosyaEvrak getDocument(Integer documentId)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String query = "select * from t_dosyaevrak evrak where evrak.pkislem =?";
		String[] params = new String[] { documentId + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosyaEvrak> dvoList = queryList(query, params,
				TDosyaEvrak.class);
		if (dvoList.size() > 0) {
			TDosyaEvrak evrak = dvoList.get(0);
			return evrak;
		}
		return null;
	}

	/**
	 * Returns the file's hearings newest first by TARIHSAATCEVIRIM, and each one loads its file by
	 * PKDOSYA through loadEntity, one query per hearing.
	 */
	@Override
	public List<TDosyaDurusma> getHearings(Integer fileId)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String query = "SELECT t.* FROM t_dosyadurusma t WHERE t.PKDOSYA =? order by TARIHSAATCEVIRIM desc";
		String param[] = new String[] { fileId + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosyaDurusma> list = queryList(query, param,
				TDosyaDurusma.class);
		// A hearing without PKDOSYA gets an empty TDosya. One whose PKDOSYA points to no row gets
		// null from loadEntity.
		for (TDosyaDurusma dvo : list) {
			if (dvo.getPkdosya() != null) {
				TDosya dosya = (TDosya) loadEntity(TDosya.class,
						dvo.getPkdosya().intValue());
				dvo.setDosya_EXTRA(dosya);
			} else {
				dvo.setDosya_EXTRA(new TDosya());
			}
		}
		return list;
	}

	/**
	 * Lists up to 10 recently visited units of the current user, one row per unit and file type,
	 * with the file count in DOSYASAYISI_EXTRA. The newest visit comes first by PKSONGEZINEN_PK.
	 */
	@Override
	public List<TBirim> getUnits(Integer unitType)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String where = "select birim.birimAdi,birim.pkbirim_PK,birim.BIRIMID,t.DOSYA_TUR_KOD as DOSYATURU_EXTRA,count(*) as DOSYASAYISI_EXTRA FROM T_BIRIM_SONGEZINENLER t,T_BIRIM birim,T_DOSYA dosya WHERE t.SON_GEZINENLER_TUR =? and t.PKBIRIM = birim.PKBIRIM_PK and dosya.pkbirim = birim.pkbirim_PK and t.DOSYA_TUR_KOD = dosya.DOSYATURKOD and dosya.KULLANICI_ID =? and ";
		// unitType does two jobs. It is bound as SON_GEZINENLER_TUR, and it picks the status
		// filter: orderZero selects files not 'Kapalı', and any other value selects 'Kapalı' ones.
		// SQLite reads == as =.
		if (unitType == DocumentTypes.OrderCodes.orderZero) {
			where += "dosya.genelDosyaDurumu <> 'Kapalı'";
		} else {
			where += "dosya.genelDosyaDurumu == 'Kapalı'";
		}
		where += " group by birim.birimAdi,birim.pkbirim_PK,t.DOSYA_TUR_KOD,birim.BIRIMID order by PKSONGEZINEN_PK desc Limit 10";
		// SettingsManager.currentUser must be set before this call, because its id is bound as
		// KULLANICI_ID.
		String param[] = new String[] { unitType + "",
				SettingsManager.currentUser.getUserId() + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TBirim> dvoList = queryList(where, param, TBirim.class);
		return dvoList;
	}

	/**
	 * Returns the user's 100 newest update logs, and COUNT_EXTRA counts each log's detail rows of
	 * the listed kinds. The join is inner, so a log with no such detail is left out.
	 */
	@Override
	public List<TGuncellemeLog> getUpdateLogs(Integer userId)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String where = "SELECT log.*,count(*) as COUNT_EXTRA FROM T_GUNCELLEMELOG log,T_GUNCELLEMELOGDETAY detay WHERE log.GUNCELLEMEID_PK = detay.MASTERPK  and log.KULANICIID =? and detay.GUNCELLEME_LOG_TUR in (4,5,6,7,8,9,10,15,16,17,0,1,2,3,13,14) group by log.GUNCELLEMEID_PK ,log.KULANICIID ,log.GUNCELLEMEZAMANI order by log.GUNCELLEMEZAMANI desc Limit 100";
		String param[] = new String[] { userId + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TGuncellemeLog> dvoList = queryList(where, param,
				TGuncellemeLog.class);
		return dvoList;
	}

	/**
	 * The LEFT OUTER JOIN gives one row per linked document. A task with two documents appears
	 * twice, and a task with none has null CEVIRIMEXTENSION_EXTRA, PKEVRAK_EXTRA and
	 * MIMETYPE_EXTRA. buildUserSummary counts these rows as they are.
	 */
	@Override
	public List<TSelranoIslem> getLawyerTasks(Integer userId)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String where = "SELECT t.*,e.cevirimextension as CEVIRIMEXTENSION_EXTRA,e.pkevrak_pk as PKEVRAK_EXTRA,e.mimeType as MIMETYPE_EXTRA FROM t_avukatislem t LEFT OUTER JOIN t_dosyaevrak e ON t.pkislem_pk = e.pkislem WHERE t.KULLANICI_ID =?";
		String param[] = new String[] { userId + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TSelranoIslem> dvoList = queryList(where, param,
				TSelranoIslem.class);
		return dvoList;
	}

	/**
	 * Returns the documents of all the user's files whose mimeType is still null.
	 */
	@Override
	public List<TDosyaEvrak> getDocumentList(Integer userId)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String where = "select evrak.* from t_dosya dosya, t_dosyaevrak evrak where dosya.KULLANICI_ID =? and evrak.pkdosya = dosya.pkdosya_PK and evrak.mimeType is null";
		String param[] = new String[] { userId + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosyaEvrak> dvoList = queryList(where, param,
				TDosyaEvrak.class);
		return dvoList;
	}

	/**
	 * Deletes every T_KULLANICIIMZA row whose KULLANICIID equals the argument. The value is
	 * therefore a user id, and all of that user's signature rows are removed.
	 */
	@Override
	public void deleteFile(Integer kullaniciImzaId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			String IMZA_TABLE_RESOLVER_str = TableNameResolver
					.getTableName(TKullaniciImza.class);
			db.delete(IMZA_TABLE_RESOLVER_str, "KULLANICIID=?",
					new String[] { kullaniciImzaId + "" });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns all files of the user, open or closed, with no _EXTRA values filled in.
	 */
	@Override
	public List<TDosya> getChildFiles(Integer userId)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String where = "select dosya.* from t_dosya dosya where KULLANICI_ID =?";
		String param[] = new String[] { userId + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosya> dvoList = queryList(where, param, TDosya.class);
		return dvoList;
	}

	/**
	 * Deletes recent-visit rows whose SON_GEZINENLER_TUR equals the argument. The table has no
	 * user column, so rows of that kind are cleared for every user.
	 */
	@Override
	public void clearCache(Integer userID) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			String where = "SON_GEZINENLER_TUR=?";
			db.delete("T_BIRIM_SONGEZINENLER", where, new String[] { userID + "" });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * COLLATE UNICODE applies only to soyad, and sifat and isim use the default collation. The
	 * list and search methods call this only to take size().
	 */
	@Override
	public List<TDosyaTaraf> getParties(Integer fileId)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String query = "select * FROM t_dosyataraf WHERE pkdosya  =? order by sifat,isim,soyad COLLATE UNICODE";
		String param[] = new String[] { fileId + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosyaTaraf> dvoList = queryList(query, param, TDosyaTaraf.class);

		return dvoList;
	}

	/**
	 * Table names must match TableNameResolver, and column names must match the upper-cased getName()
	 * names, because mapCursor and the write helpers find columns by those names. SQLite does not
	 * enforce VARCHAR lengths. LONG gives a column NUMERIC affinity, and time columns hold epoch
	 * milliseconds from Date.getTime(). AUTOINCREMENT keys are never reused after a delete.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables have no foreign keys. Links such as PKDOSYA, PKBIRIM and MASTERPK are plain
		// INTEGER columns joined in queries, so deleting a parent row leaves its children, and
		// updateFile deletes them itself.
		String table = "CREATE TABLE T_AVUKATISLEM (PKISLEM_PK INTEGER PRIMARY KEY AUTOINCREMENT,KULLANICI_ID INTEGER DEFAULT NULL,ISEMIRNO VARCHAR(100) DEFAULT NULL,ISEMIRTARIHI VARCHAR(100) DEFAULT NULL,ISINDURUMU VARCHAR(100) DEFAULT NULL,DOSYANO VARCHAR(100) DEFAULT NULL,NAME VARCHAR(100) DEFAULT NULL,ISINSAHIBI VARCHAR(100) DEFAULT NULL,EVRAKID VARCHAR(100) DEFAULT NULL,BIRIMADI VARCHAR(100) DEFAULT NULL,BIRIMEVRAKTARIHI VARCHAR(100) DEFAULT NULL,BIRIMEVRAKNO VARCHAR(100) DEFAULT NULL,EVRAKALINSIN INT(1) DEFAULT NULL,LAST_UPDATED LONG,YENIISLEM INT(1) DEFAULT 0,DOSYAID VARCHAR(100) DEFAULT NULL);";
		db.execSQL(table);
		table = "CREATE TABLE T_BIRIM (PKBIRIM_PK INTEGER PRIMARY KEY AUTOINCREMENT,BIRIMADI VARCHAR(100) DEFAULT NULL,BIRIMID VARCHAR(100) DEFAULT NULL,EVRAGINBIRIMDVODAGONDERILECEGIBIRIMBILGISI VARCHAR(100) DEFAULT NULL,YENIBIRIMEKLE VARCHAR(100) DEFAULT NULL,ORGKODUDEGISTI VARCHAR(100) DEFAULT NULL,ESKIAD VARCHAR(100) DEFAULT NULL,ESKIORGKOD VARCHAR(100) DEFAULT NULL,TARANMAMISKAYDETME VARCHAR(20) DEFAULT NULL,LAST_UPDATED LONG);";
		db.execSQL(table);
		// Recent-visit list. A row points either at a unit (PKBIRIM with DOSYA_TUR_KOD) or at a
		// file (PKDOSYA), and SON_GEZINENLER_TUR holds its kind. insertWithKey fills it, and
		// PKSONGEZINEN_PK order gives recency.
		table = "CREATE TABLE T_BIRIM_SONGEZINENLER (PKSONGEZINEN_PK INTEGER PRIMARY KEY AUTOINCREMENT,PKBIRIM INTEGER,PKDOSYA INTEGER,SON_GEZINENLER_TUR INTEGER,DOSYA_TUR_KOD VARCHAR(100));";
		db.execSQL(table);
		// Holds per-unit file counts by type code and kapalimi value. getFileCounts reads it and
		// updateTags deletes from it.
		table = "CREATE TABLE T_BIRIMDOSYASAYISI (PKBIRIMDOSYA_PK INTEGER PRIMARY KEY AUTOINCREMENT,KULLANICI_ID INTEGER DEFAULT NULL,PKBIRIM INTEGER DEFAULT NULL,DOSYATURKODU INTEGER DEFAULT NULL,DOSYASAYISI INTEGER DEFAULT NULL,KAPALIMI INTEGER DEFAULT '0');";
		db.execSQL(table);
		// The filters compare TAKIPDEMI with 1 and 0, and the unit queries sum YENIDOSYA.
		// SONGUNCELLENMETARIHI gets epoch milliseconds from saveFiles and 0 from updateFile.
		table = "CREATE TABLE T_DOSYA (PKDOSYA_PK INTEGER PRIMARY KEY AUTOINCREMENT,BIRIMADI VARCHAR(100) DEFAULT NULL,BIRIMTURU3 VARCHAR(100) DEFAULT NULL,BIRIMTURU2 VARCHAR(100) DEFAULT NULL,DOSYATURKOD VARCHAR(100) DEFAULT NULL,DOSYANO VARCHAR(100) DEFAULT NULL,DOSYAID VARCHAR(100) DEFAULT NULL,DOSYAACILISTARIHI VARCHAR(100) DEFAULT NULL,GENELDOSYADURUMU VARCHAR(100) DEFAULT NULL,PKBIRIM INTEGER DEFAULT NULL,BURO_ID INTEGER DEFAULT NULL,KULLANICI_ID INTEGER DEFAULT NULL,YENIDOSYANO VARCHAR(100) DEFAULT NULL,GUNCELLEMEID INTEGER DEFAULT NULL,TAKIPDEMI INTEGER DEFAULT '0',YENIDOSYA INT(1) DEFAULT 0,SONGUNCELLENMETARIHI LONG,YARGITURU VARCHAR(10) DEFAULT NULL,YARGIBIRIMI VARCHAR(10) DEFAULT NULL);";
		db.execSQL(table);
		// PKDOSYA links a document to its file and PKISLEM to a task row. getArchivedDocuments
		// sorts by BIRIMEVRAKTARIHILONG.
		table = "CREATE TABLE T_DOSYAEVRAK (PKEVRAK_PK INTEGER PRIMARY KEY AUTOINCREMENT,PKDOSYA INTEGER DEFAULT NULL,MIMETYPE VARCHAR(100) DEFAULT NULL,DOSYAID VARCHAR(100) DEFAULT NULL,EVRAKID VARCHAR(100) DEFAULT NULL,ANAEVRAKID VARCHAR(100) DEFAULT NULL,BIRIMEVRAKNO VARCHAR(100) DEFAULT NULL,BIRIMEVRAKTARIHI VARCHAR(100) DEFAULT NULL,GONDERENYERKISI VARCHAR(100) DEFAULT NULL,GONDERENDOSYANO VARCHAR(100) DEFAULT NULL,GONDERENSAYI VARCHAR(100) DEFAULT NULL,GONDERENTARIH VARCHAR(100) DEFAULT NULL,ACIKLAMA VARCHAR(500) DEFAULT NULL,TURU VARCHAR(100) DEFAULT NULL,TIPI VARCHAR(100) DEFAULT NULL,PARENTDOSYANO VARCHAR(100) DEFAULT NULL,MIMETYPECEVIRIM VARCHAR(100) DEFAULT NULL,ORIGINALPATH VARCHAR(200) DEFAULT NULL,CEVIRIMPATH VARCHAR(200) DEFAULT NULL,CEVIRIMEXTENSION VARCHAR(100) DEFAULT NULL,SWFDONUSUMU INTEGER DEFAULT '0',PKISLEM INTEGER DEFAULT NULL,HTMLDONUSUMU INTEGER DEFAULT '0',HTMLDONUSUMUPATH VARCHAR(200) DEFAULT NULL,BIRIMEVRAKTARIHILONG LONG);";
		db.execSQL(table);
		table = "CREATE TABLE T_DOSYAEVRAKIMZALAR (PKEVRAKIMZA_PK INTEGER PRIMARY KEY AUTOINCREMENT,ADSOYAD VARCHAR(200) DEFAULT NULL,TCKNO VARCHAR(200) DEFAULT NULL,PKEVRAK INTEGER DEFAULT NULL,IMZAZAMANI LONG);";
		db.execSQL(table);
		table = "CREATE TABLE T_DOSYASAFAHAT (PKSAFAHAT_PK INTEGER PRIMARY KEY AUTOINCREMENT,PKDOSYA INTEGER DEFAULT NULL,BIRIMADI VARCHAR(100) DEFAULT NULL,PERSONELADI VARCHAR(100) DEFAULT NULL,TARIH VARCHAR(100) DEFAULT NULL,ISLEMTURU VARCHAR(100) DEFAULT NULL,ACIKLAMA VARCHAR(1000) DEFAULT NULL,ISLEMDURUMU VARCHAR(100) DEFAULT NULL,DOSYAID VARCHAR(100) DEFAULT NULL);";
		db.execSQL(table);
		table = "CREATE TABLE T_DOSYATARAF (PKTARAF_PK INTEGER PRIMARY KEY AUTOINCREMENT,PKDOSYA INTEGER DEFAULT NULL,KISIMIKURUMMU INT(1) DEFAULT NULL,ISIM VARCHAR(200) DEFAULT NULL,SOYAD VARCHAR(200) DEFAULT NULL,SIFAT VARCHAR(200) DEFAULT NULL,TIPI VARCHAR(200) DEFAULT NULL,KKID VARCHAR(100) DEFAULT NULL,DOSYAID VARCHAR(100) DEFAULT NULL,TCKNO VARCHAR(100) DEFAULT NULL,ANAADI VARCHAR(100) DEFAULT NULL,BABAADI VARCHAR(100) DEFAULT NULL,ONCEKISOYADI VARCHAR(100) DEFAULT NULL,DOGUMYERI VARCHAR(100) DEFAULT NULL,DOGUMTARIHI VARCHAR(100) DEFAULT NULL,OLUMTARIHI VARCHAR(100) DEFAULT NULL,CINSIYETI VARCHAR(100) DEFAULT NULL,MEDENIHALI VARCHAR(100) DEFAULT NULL,NUFUSIL VARCHAR(100) DEFAULT NULL,NUFUSILCE VARCHAR(100) DEFAULT NULL,MAHALLEKOY VARCHAR(100) DEFAULT NULL,CILTASIRASIRA VARCHAR(100) DEFAULT NULL,CUZDANSERINO VARCHAR(100) DEFAULT NULL,CUZDANNO VARCHAR(100) DEFAULT NULL,VERILDIGITARIH VARCHAR(100) DEFAULT NULL,YABANCINUFUSKAYITYERI VARCHAR(100) DEFAULT NULL,KURUMADI VARCHAR(100) DEFAULT NULL,VERGIDAIRESI VARCHAR(100) DEFAULT NULL,VERGINO VARCHAR(100) DEFAULT NULL,TICSICVERYER VARCHAR(100) DEFAULT NULL,TICSICNO VARCHAR(100) DEFAULT NULL,KAMUOZEL VARCHAR(100) DEFAULT NULL,SSKISYERISICNO VARCHAR(100) DEFAULT NULL,VEKIL VARCHAR(200) DEFAULT NULL);";
		db.execSQL(table);
		table = "CREATE TABLE T_DOSYATARAFADRES (PKADRES_PK INTEGER PRIMARY KEY AUTOINCREMENT,PKTARAF INTEGER DEFAULT NULL,KKID INTEGER DEFAULT NULL,ADRESTURU VARCHAR(100) DEFAULT NULL,ADRES VARCHAR(500) DEFAULT NULL,ILCE VARCHAR(100) DEFAULT NULL,IL VARCHAR(100) DEFAULT NULL,TEL VARCHAR(100) DEFAULT NULL,CEPTEL VARCHAR(100) DEFAULT NULL,FAKS VARCHAR(100) DEFAULT NULL,POSTAKODU VARCHAR(100) DEFAULT NULL);";
		db.execSQL(table);
		table = "CREATE TABLE T_EVRAKTURLERI (PK_PK INTEGER PRIMARY KEY AUTOINCREMENT,BIRIMTURU3 VARCHAR(20) DEFAULT NULL,EVRAKTURU VARCHAR(200) DEFAULT NULL,ACIKLAMA VARCHAR(400) DEFAULT NULL,BIRIMTURU2 VARCHAR(20) DEFAULT NULL);";
		db.execSQL(table);
		// GUNCELLEME_LOG_TUR decides which table GUNCELLEME_LOG_ID points into. The queries join
		// kinds 0-3 and 4-6 to T_DOSYA, 7-10 to T_DOSYAEVRAK, 13-14 to T_DOSYADURUSMA and 15-17 to
		// T_DOSYATARAF.
		table = "CREATE TABLE T_GUNCELLEMELOGDETAY (GUNCELLEMEDETAYID_PK INTEGER PRIMARY KEY AUTOINCREMENT,MASTERPK INTEGER DEFAULT NULL,ACIKLAMA VARCHAR(600) DEFAULT NULL,ACIKLAMADETAY VARCHAR(600) DEFAULT NULL,GUNCELLEME_LOG_TUR INTEGER DEFAULT NULL,GUNCELLEME_LOG_ID INTEGER DEFAULT NULL);";
		db.execSQL(table);
		table = "CREATE TABLE T_GUNCELLEMELOG (GUNCELLEMEID_PK INTEGER PRIMARY KEY AUTOINCREMENT,KULANICIID INTEGER DEFAULT NULL,GUNCELLEMEZAMANI LONG NOT NULL);";
		db.execSQL(table);
		table = "CREATE TABLE T_KULLANICI (KULLANICI_ID_PK INTEGER PRIMARY KEY AUTOINCREMENT,KULLANICI_ADI VARCHAR(60) DEFAULT NULL,SIFRE VARCHAR(100) DEFAULT NULL,"
				+ "AD VARCHAR(70) DEFAULT NULL,SOYAD VARCHAR(70) DEFAULT NULL,ANA_ADI VARCHAR(70) DEFAULT NULL,"
				+ "BABA_ADI VARCHAR(70) DEFAULT NULL,DOGUM_TARIHI LONG DEFAULT NULL,DOGUM_YERI VARCHAR(70) DEFAULT NULL,"
				+ "CINSIYETI VARCHAR(1) DEFAULT NULL,KAYIT_TARIHI LONG DEFAULT NULL,"
				+ "ADRES VARCHAR(200) DEFAULT NULL,IS_ADRESI VARCHAR(200) DEFAULT NULL," + "E_MAIL VARCHAR(80) DEFAULT NULL,"
				+ "EV_TEL VARCHAR(10) DEFAULT NULL ,CEP_TEL VARCHAR(10) DEFAULT NULL," + "KYT_DRM INTEGER UNSIGNED DEFAULT NULL,"
				+ "SELRANO_ID INTEGER UNSIGNED DEFAULT NULL,BURO_ID INTEGER UNSIGNED," + "TC_NO VARCHAR(11) DEFAULT NULL,"
				+ "MESLEK VARCHAR(70) DEFAULT NULL," + "KULLANICI_TUR INTEGER UNSIGNED DEFAULT NULL,"
				+ "AKTIVASYON INTEGER UNSIGNED DEFAULT NULL," + "AKTIVASYON_KODU VARCHAR(30) DEFAULT NULL,"
				+ "SONGUNCELLEMEZAMANI VARCHAR(40) DEFAULT NULL,"
				+ "UYAP_BAGLANTI_DURUMU INTEGER UNSIGNED DEFAULT '0'," + "UYAP_BAGLANTI_PING_ZAMANI VARCHAR(40) DEFAULT NULL);";
		db.execSQL(table);
		table = "CREATE TABLE T_DOSYADURUSMA (PKDURUSMA_PK INTEGER PRIMARY KEY AUTOINCREMENT,PKDOSYA INTEGER DEFAULT NULL,DOSYAID VARCHAR(100) DEFAULT NULL,TARIHSAAT VARCHAR(100) DEFAULT NULL,ISLEMTURU VARCHAR(100) DEFAULT NULL,ISLEMSONUC VARCHAR(100) DEFAULT NULL,TARIHSAATCEVIRIM LONG,KULLANICI_ID INT(11) DEFAULT NULL);";
		db.execSQL(table);
		// mapCursor reads IMZADATA into a byte[] property and insertRow writes it from one.
		// updateRow writes byte[] properties as NULL.
		table = "CREATE TABLE T_KULLANICIIMZA (KULLANICIIMZA_ID_PK INTEGER PRIMARY KEY AUTOINCREMENT,KULLANICIID INTEGER DEFAULT NULL,IMZASIFRE VARCHAR(100) DEFAULT NULL,IMZADATA BLOB);";
		db.execSQL(table);
	}

	@Override
	public void clearAll() {
	}

	/**
	 * Deletes only the signature rows of one document, matched on PKEVRAK. The T_DOSYAEVRAK row
	 * itself stays.
	 */
	@Override
	public void markDeleted(Integer documentId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			String TDOSYAEVRAKIMZALAR_str = TableNameResolver.getTableName(TDosyaEvrakImzalar.class);
			String where = "PKEVRAK=?";
			db.delete(TDOSYAEVRAKIMZALAR_str, where, new String[] { documentId+"" });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns the user's task rows whose evrakAlinsin equals toggleOn.
	 */
	@Override
	public List<TSelranoIslem> getTasksByFile(Integer userID)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String query = "SELECT t.* FROM t_avukatislem t WHERE t.KULLANICI_ID =? and t.evrakAlinsin =?";
		String[] param = new String[] { "" + userID, DocumentTypes.ToggleCodes.toggleOn + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TSelranoIslem> list = queryList(query, param, TSelranoIslem.class);
		return list;
	}

	/**
	 * Gathers the details of one update log, up to 200 of each kind, into four lists in a fixed
	 * order: file details, document details, party details, then general details with hearing
	 * details. The result has no labels, so position is the only key to each list.
	 */
	@Override
	public ArrayList getFileItems(Integer logId) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		List<TGuncellemeLogDetayDosya> dosyalar = listDosyaLogDetails(null, null, logId, false);
		List<TGuncellemeLogDetayDosyaEvrak> evraklar = listEvrakLogDetails(null, null, logId, false);
		List<TGuncellemeLogDetayDosyaEvrak> taraflar = listTarafLogDetails(null, null, logId, false);
		List<TGuncellemeLogDetay> durusmalar = listDurusmaLogDetails(null, null, logId, false);
		List<TGuncellemeLogDetay> genellimsd = listGenelLogDetails(null, null, logId, false);
		// Hearing details are appended to the general list. The fourth slot therefore holds kinds
		// 0-3 first and then 13-14.
		genellimsd.addAll(durusmalar);
		ArrayList dosyabilgileriList = new ArrayList();
		dosyabilgileriList.add(dosyalar);
		dosyabilgileriList.add(evraklar);
		dosyabilgileriList.add(taraflar);
		dosyabilgileriList.add(genellimsd);
		return dosyabilgileriList;
	}
	
	/**
	 * Returns every hearing of the user, past and future. buildUserSummary uses only its size.
	 */
	public List<TDosyaDurusma> listDurusmalarByUser(Integer userID) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		String query = "SELECT t.* FROM t_dosyadurusma t WHERE t.KULLANICI_ID =?";
		String[] param = new String[] { userID+"" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosyaDurusma> list = queryList(query, param, TDosyaDurusma.class);
		return list;
	}
	
	/**
	 * Returns the user's first signature row, or null. With several rows, the one picked follows
	 * SQLite's row order.
	 */
	public TKullaniciImza findImzaByUser(Integer userID) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		String where = "select t.* FROM T_KULLANICIIMZA t WHERE t.KULLANICIID = ?";
		String param[] = new String[] { userID+"" };
		@SuppressWarnings("unchecked")
		ArrayList<TKullaniciImza> list = queryList(where, param, TKullaniciImza.class);
		if (list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Works in two modes. With LOG_ID it returns that log's hearing details; otherwise it returns
	 * those of one file and user, matched through the hearing's KULLANICI_ID and PKDOSYA. latest
	 * caps the result at 10 rows, else 200, newest detail first.
	 */
	public List<TGuncellemeLogDetay> listDurusmaLogDetails(Integer dosyaId, Integer kullaniciId, Integer LOG_ID, boolean latest) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		String where;
		// In the per-file mode the WHERE tests durusma columns, which are null for unmatched
		// details. Only the per-log mode keeps details whose hearing row is gone, and those get a
		// null DOSYAID_EXTRA and no file.
		String query = "select det.*,durusma.DOSYAID as DOSYAID_EXTRA,log.guncellemezamani from t_guncellemelog log,t_guncellemelogdetay det LEFT OUTER JOIN t_dosyadurusma durusma ON det.GUNCELLEME_LOG_ID = durusma.PKDURUSMA_PK where det.GUNCELLEME_LOG_TUR in (13,14)  and ";
		String param[] = null;
		if (LOG_ID != null) {
			where = "det.masterpk =? and ";
			param = new String[] { LOG_ID + "" };
		} else {
			where = "durusma.KULLANICI_ID =? and durusma.PKDOSYA =? and ";
			param = new String[] { kullaniciId + "", dosyaId + "" };
		}
		query = query + where + " log.GUNCELLEMEID_PK = det.masterpk order by det.GUNCELLEMEDETAYID_PK desc";
		
		if (latest) {
			query += " limit 10";
		} else {
			query += " limit 200";
		}
		
		@SuppressWarnings("unchecked")
		ArrayList<TGuncellemeLogDetay> dvoList = queryList(query, param, TGuncellemeLogDetay.class);
		// The file lookup uses kullaniciId when it is given. With a null kullaniciId the owner is
		// read from the log row. A detail with a null DOSYAID_EXTRA gets no Dosya_EXTRA.
		for (TGuncellemeLogDetay logDetay : dvoList) {
			String dosyaID = logDetay.getDOSYAID_EXTRA();
			if (dosyaID != null) {
				TDosya dosya = kullaniciId != null ? findFileByCode(kullaniciId, dosyaID) : findFileByCodeForLog(LOG_ID, dosyaID);
				logDetay.setDosya_EXTRA(dosya);
			}
		}
		return dvoList;
	}
	
	
	private TDosya findFileByCodeForLog(Integer logId, String dosyaId) throws IllegalAccessException,
			InstantiationException, InvocationTargetException, SQLException {
		// The file with this dosyaId of the user who owns the update log, or null.
		Cursor c = dbHelper.getWritableDatabase().rawQuery("select KULANICIID from t_guncellemelog where GUNCELLEMEID_PK =?",
				new String[] { logId + "" });
		try {
			// moveToFirst is false when the log row is missing, which gives null with no file
			// query. The finally closes the cursor on both paths.
			return c.moveToFirst() ? findFileByCode(c.getInt(0), dosyaId) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * Returns general details (kinds 0-3) in the same two modes as listDurusmaLogDetails.
	 * Selecting det.* and dosya.* together lets any TGuncellemeLogDetay property named like a
	 * T_DOSYA column be filled from the same row. Unlike the hearing variant, nothing is attached
	 * after the query.
	 */
	public List<TGuncellemeLogDetay> listGenelLogDetails(Integer dosyaId, Integer kullaniciId, Integer LOG_ID, boolean latest) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		String where, query;
		String param[] = null;
		if (LOG_ID != null) {
			where = "det.masterpk =? and ";
			param = new String[] { LOG_ID + "" };
		} else {
			where = "dosya.KULLANICI_ID =? and dosya.PKDOSYA_PK =? and ";
			param = new String[] { kullaniciId + "", dosyaId + "" };
		}
		query = "select det.*,dosya.*,log.guncellemezamani from t_guncellemelog log,t_guncellemelogdetay det LEFT OUTER JOIN t_dosya dosya ON det.GUNCELLEME_LOG_ID = dosya.PKDOSYA_PK where det.GUNCELLEME_LOG_TUR in (0,1,2,3)  and " + where + " log.GUNCELLEMEID_PK = det.masterpk order by det.GUNCELLEMEDETAYID_PK desc";
		if (latest) {
			query += " limit 10";
		} else {
			query += " limit 200";
		}
		@SuppressWarnings("unchecked")
		ArrayList<TGuncellemeLogDetay> dvoList = queryList(query, param, TGuncellemeLogDetay.class);
		return dvoList;
	}

	/**
	 * Updates the one row whose key column equals the object's key property, in the table
	 * TableNameResolver gives for the class, using the object's current getter values.
	 */
	private void updateRow(Object object, SQLiteDatabase db) throws IllegalAccessException, InvocationTargetException,
			SQLException {
		Class<? extends Object> class1 = object.getClass();
		PropertyDescriptor[] descriptors = BeanUtils.getPropertyDescriptors(class1);
		ContentValues values = new ContentValues();
		PropertyDescriptor pkColumn = null;
		for (PropertyDescriptor pDescriptor : descriptors) {
			// Only descriptors with a non-null getWriteMethod() are written, and names ending in _EXTRA or _PK
			// are left out. _EXTRA values are computed in memory and have no columns, and the key
			// is used only in the WHERE clause.
			if (pDescriptor.getWriteMethod() != null
					&& !pDescriptor.getName().toUpperCase(Locale.ENGLISH).endsWith("_EXTRA")
					&& !pDescriptor.getName().toUpperCase(Locale.ENGLISH).endsWith("_PK")) {
				Object invoke = pDescriptor.getReadMethod().invoke(object);
				// The branch follows the declared property type, not the runtime value. A null
				// Date is written as 0, not NULL, so mapCursor reads it back as new Date(0).
				if (pDescriptor.getPropertyType() == Date.class) {
					if (invoke == null) {
						values.put(pDescriptor.getName().toUpperCase(Locale.ENGLISH), 0);
					} else {
						values.put(pDescriptor.getName().toUpperCase(Locale.ENGLISH), ((Date) invoke).getTime());
					}
				} else if (pDescriptor.getPropertyType() == String.class) {
					values.put(pDescriptor.getName().toUpperCase(Locale.ENGLISH), ((String) invoke));
				} else if (pDescriptor.getPropertyType() == Integer.class) {
					values.put(pDescriptor.getName().toUpperCase(Locale.ENGLISH), ((Integer) invoke));
				} else if (pDescriptor.getPropertyType() == Long.class) {
					values.put(pDescriptor.getName().toUpperCase(Locale.ENGLISH), ((Long) invoke));
				} else {
					values.put(pDescriptor.getName().toUpperCase(Locale.ENGLISH), (String) null);
				}
			}
			// The last descriptor whose name ends in _PK is kept. With none, pkColumn stays null
			// and the update line throws NullPointerException, as it also does when the key value
			// is null.
			if (pDescriptor.getName().toUpperCase(Locale.ENGLISH).endsWith("_PK")) {
				pkColumn = pDescriptor;
			}
		}
		// The WHERE uses the property name as written. SQLite matches column names without regard
		// to case, so pkdosya_PK finds PKDOSYA_PK.
		db.update(TableNameResolver.getTableName(class1), values, pkColumn.getName() + "=?",
				new String[] { pkColumn.getReadMethod().invoke(object).toString() });
	}

	
	/**
	 * Sets TAKIPDEMI to toggleOff on every file of the current user in one UPDATE, and only logs
	 * the number of changed rows. It reads the user from SettingsManager.currentUser.
	 */
	@Override
	public void flush() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("TAKIPDEMI", DocumentTypes.ToggleCodes.toggleOff);
			String tabloAdi = TableNameResolver.getTableName(TDosya.class);
			int i = db.update(tabloAdi, values, "KULLANICI_ID=?", new String[] { SettingsManager.currentUser.getUserId() + "" });
			Log.e("UPDATED ROW", "" + i);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Fills a UserInfo with counts for one user, each from its own query, so one summary runs
	 * several queries plus two per followed file inside getFilesByParent.
	 */
	private UserInfo buildUserSummary(TKullanici kullanici)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		UserInfo userInfo = new UserInfo();
		userInfo.setUser(kullanici);
		List<KodlubilgiDVO> kodlubilgiList;
		int dosyaSayisi = 0;
		// The toggleOn call to getCodeInfos sums files whose genelDosyaDurumu is 'Kapalı', and
		// that total goes to setTypeId. The toggleOff call sums the other files into setStatusId.
		kodlubilgiList = getCodeInfos(kullanici.getKULLANICI_ID_PK(), null, DocumentTypes.ToggleCodes.toggleOn);
		for (KodlubilgiDVO kod : kodlubilgiList) {
			dosyaSayisi = dosyaSayisi + kod.getCOUNT();
		}
		int kapaliDosyaSayisi = 0;
		kodlubilgiList = getCodeInfos(kullanici.getKULLANICI_ID_PK(), null, DocumentTypes.ToggleCodes.toggleOff);
		for (KodlubilgiDVO kod : kodlubilgiList) {
			kapaliDosyaSayisi = kapaliDosyaSayisi + kod.getCOUNT();
		}
		userInfo.setStatusId(kapaliDosyaSayisi);
		userInfo.setTypeId(dosyaSayisi);
		// levelId counts hearings at or after the time held by the calendar DateUtils.newCalendar
		// returns. groupId counts all hearings of the user.
		GregorianCalendar calendar = DateUtils.newCalendar();
		int duruma = listDurusmalarFrom(kullanici.getKULLANICI_ID_PK(), calendar).size();
		userInfo.setLevelId(duruma);
		List<TDosyaDurusma> durusmaList = listDurusmalarByUser(kullanici.getKULLANICI_ID_PK());
		userInfo.setGroupId(durusmaList.size());
		List<TSelranoIslem> selranoIslemList = getLawyerTasks(kullanici.getKULLANICI_ID_PK());
		// departmentId counts task rows whose getIsinDurumu equals "Devam Ediyor" exactly, and
		// roleId counts all task rows. Both count the joined rows of getLawyerTasks, so a task
		// with several documents counts more than once.
		int yapilanIslem = 0;
		for (TSelranoIslem tSelranoIslem : selranoIslemList) {
			if ("Devam Ediyor".equals(tSelranoIslem.getIsinDurumu())) {
				yapilanIslem++;
			}
		}
		userInfo.setDepartmentId(yapilanIslem);
		userInfo.setRoleId(selranoIslemList.size());
		// branchId can be at most 100 because of the limit in getUpdateLogs. accessId counts files
		// whose TAKIPDEMI equals toggleOn.
		List<TGuncellemeLog> guncellemeLogList = getUpdateLogs(kullanici.getKULLANICI_ID_PK());
		userInfo.setBranchId(Integer.valueOf(guncellemeLogList.size()));
		List<TDosya> dosyaList = getFilesByParent(kullanici.getKULLANICI_ID_PK(), DocumentTypes.ToggleCodes.toggleOn);
		userInfo.setAccessId(Integer.valueOf(dosyaList.size()));
		return userInfo;
	}

	/**
	 * Deletes by the first descriptor whose name ends in _PK and ignores all other values of the
	 * object. Rows in other tables that point at this key stay.
	 */
	@Override
	public void remove(Object object) throws IllegalAccessException, InvocationTargetException, SQLException {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			Class<? extends Object> class1 = object.getClass();
			PropertyDescriptor[] descriptors = BeanUtils.getPropertyDescriptors(class1);
			PropertyDescriptor pkColumn = null;
			for (PropertyDescriptor pDescriptor : descriptors) {
				if (pDescriptor.getName().toUpperCase(Locale.ENGLISH).endsWith("_PK")) {
					pkColumn = pDescriptor;
					break;
				}
			}
			db.delete(TableNameResolver.getTableName(class1), pkColumn.getName() + "=?",
					new String[] { pkColumn.getReadMethod().invoke(object).toString() });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns up to 10 recently visited open files of the current user with TAKIPDEMI 1, from
	 * recent-visit rows of kind orderFour, newest visit first. Each file gets its type name and
	 * party and document counts.
	 */
	@Override
	public List<TDosya> getAllFiles() throws IllegalAccessException, InstantiationException, InvocationTargetException,
			SQLException {
		String where = "select dosya.* from T_BIRIM_SONGEZINENLER t,t_dosya dosya where dosya.KULLANICI_ID =? and dosya.TAKIPDEMI =1 and t.SON_GEZINENLER_TUR =? and t.PKDOSYA = dosya.PKDOSYA_PK and ";
		where += "dosya.genelDosyaDurumu <> 'Kapalı'";
		where += " order by PKSONGEZINEN_PK desc Limit 10";
		// The recent-visit kind is fixed to orderFour here, and the user comes from
		// SettingsManager.currentUser.
		String param[] = new String[] { SettingsManager.currentUser.getUserId() + "", DocumentTypes.OrderCodes.orderFour + "" };

		@SuppressWarnings("unchecked")
		ArrayList<TDosya> dvoList = queryList(where, param, TDosya.class);
		for (TDosya dosya : dvoList) {
			try {
				// A dosyaTurKod that is null or not a number throws NumberFormatException, which
				// is swallowed and leaves the type name unset. A number missing from fileTypeNames
				// sets null.
				Integer dosyaType = Integer.valueOf(dosya.getDosyaTurKod());
				dosya.setDosyaTurKodStr_EXTRA(DocumentTypes.fileTypeNames.get(dosyaType));
			} catch (Exception e) {

			}
			// Two more queries per file: the full party list and the full document list are loaded
			// only to take their sizes.
			dosya.setTarafSayisi_EXTRA(getParties(dosya.getPkdosya_PK()).size());
			dosya.setEvrakSayisi_EXTRA(getDocuments(dosya.getPkdosya_PK(), false).size());
		}
		return dvoList;
	}

	/**
	 * Adds every file of the user with a party whose SEARCHTEXT contains the text. closedFlag
	 * equal to toggleOn searches 'Kapalı' files and any other value the rest, and a non-null
	 * unitId also requires that pkbirim and fileTypeCode.
	 */
	private void searchDosyalarByTaraf(Integer userId, Integer unitId, Integer fileTypeCode, Integer closedFlag,
			String searchText, ArrayList<TDosyaAramaDVO> file) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		String where;
		String param[];
		// Wrapping the text in % makes a substring match. A % or _ typed inside the text also acts
		// as a LIKE wildcard, and COLLATE NOCASE folds only ASCII letters.
		String like = "%" + searchText + "%";
		if (closedFlag.equals(DocumentTypes.ToggleCodes.toggleOn)) {
			if (unitId != null) {
				where = "select dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI,";
				where += "count(*) as TARAF_COUNT from t_dosya dosya,T_DOSYATARAF taraf where KULLANICI_ID =? and pkbirim =? and dosyaTurKod =?  and dosya.genelDosyaDurumu = 'Kapalı' and dosya.PKDOSYA_PK = taraf.PKDOSYA and taraf.SEARCHTEXT like ? COLLATE NOCASE group by dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI";
				param = new String[] { userId + "", unitId + "", fileTypeCode + "", like };
			} else {
				where = "select dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI,";
				where += "count(*) as TARAF_COUNT from t_dosya dosya,T_DOSYATARAF taraf where KULLANICI_ID =?  and dosya.genelDosyaDurumu = 'Kapalı' and dosya.PKDOSYA_PK = taraf.PKDOSYA and taraf.SEARCHTEXT like ?  COLLATE NOCASE group by dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI";
				param = new String[] { userId + "", like };
			}
		} else if (unitId != null) {
			where = "select dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI,";
			where += "count(*) as TARAF_COUNT from t_dosya dosya,T_DOSYATARAF taraf where KULLANICI_ID =? and pkbirim =? and dosyaTurKod =?  and dosya.genelDosyaDurumu <> 'Kapalı' and dosya.PKDOSYA_PK = taraf.PKDOSYA and taraf.SEARCHTEXT like ?  COLLATE NOCASE group by dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI";
			param = new String[] { userId + "", unitId + "", fileTypeCode + "", like };
		} else {
			where = "select dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI,";
			where += "count(*) as TARAF_COUNT from t_dosya dosya,T_DOSYATARAF taraf where KULLANICI_ID =?  and dosya.genelDosyaDurumu <> 'Kapalı' and dosya.PKDOSYA_PK = taraf.PKDOSYA and taraf.SEARCHTEXT like ?  COLLATE NOCASE group by dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI";
			param = new String[] { userId + "", like };
		}
		// The GROUP BY over the file columns folds matching parties into one row per file, with
		// TARAF_COUNT as their number. Example: a file with three parties, two of which match,
		// gives one row with TARAF_COUNT 2.
		Cursor c = db.rawQuery(where, param);
		if (c != null) {
			try {
				boolean move = c.moveToFirst();
				while (move) {
					TDosyaAramaDVO newFile = (TDosyaAramaDVO) mapCursor(c, TDosyaAramaDVO.class);
					
					Integer taraf_count = newFile.getTARAF_COUNT();
					// contains and indexOf use TDosyaAramaDVO.equals. A new file is enriched and
					// added; a file an earlier pass already added keeps its fields, and only its
					// TARAF_COUNT is set from this row.
					if (!file.contains(newFile)) {
						try {
							Integer type = Integer.valueOf(newFile.getDosyaTurKod());
							newFile.setDosyaTurKodStr_EXTRA(DocumentTypes.fileTypeNames.get(type));
						} catch (Exception e) {

						}
						newFile.setTarafSayisi_EXTRA(getParties(newFile.getPkdosya_PK()).size());
						newFile.setEvrakSayisi_EXTRA(getDocuments(newFile.getPkdosya_PK(), false).size());
						file.add(newFile);
					}
					file.get(file.indexOf(newFile)).setTARAF_COUNT(taraf_count);
					move = c.moveToNext();
				}
			} finally {
				closeCursor(c);
			}			
		}
	}

	/**
	 * Finds the user's file by its DOSYAID text, not by the local key, and takes the first row if
	 * several match. Only the type name is attached, while findFileDetails also adds the party and
	 * document counts.
	 */
	@Override
	public TDosya findFileByCode(Integer kullanici_id, String dosyaId) throws IllegalAccessException,
			InstantiationException, InvocationTargetException, SQLException {
		String where = "select dosya.* from t_dosya dosya where dosya.dosyaId =? and KULLANICI_ID =?";
		String param[] = new String[] { dosyaId, kullanici_id + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosya> dvoList = queryList(where, param, TDosya.class);
		if (dvoList.size() > 0) {
			TDosya dosya = dvoList.get(0);
			try {
				Integer dosyaType = Integer.valueOf(dosya.getDosyaTurKod());
				dosya.setDosyaTurKodStr_EXTRA(DocumentTypes.fileTypeNames.get(dosyaType));
			} catch (Exception e) {

			}
			return dosya;
		}
		return null;
	}

	/**
	 * Returns party-change details (kinds 15-17) in the same two modes. The inner joins to
	 * T_DOSYATARAF and T_DOSYA drop details whose party or file row no longer exists.
	 */
	public List<TGuncellemeLogDetayDosyaEvrak> listTarafLogDetails(Integer dosyaId, Integer kullaniciId, Integer LOG_ID, boolean latest) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		String where;
		String query = "select det.*,log.guncellemezamani from t_guncellemelog log,t_guncellemelogdetay det,t_dosyataraf taraf,t_dosya d where det.GUNCELLEME_LOG_TUR in (15,16,17) and taraf.PKTARAF_PK = det.GUNCELLEME_LOG_ID and ";
		String param[];
		if (LOG_ID != null) {
			where = "det.masterpk =? and ";
			param = new String[] { LOG_ID+"" };
		} else {
			where = "d.KULLANICI_ID =? and d.PKDOSYA_PK =? and ";
			param = new String[] { kullaniciId+"", dosyaId+"" };
		}
		query = query + where + " taraf.pkdosya = d.PKDOSYA_PK and log.GUNCELLEMEID_PK = det.masterpk order by det.GUNCELLEMEDETAYID_PK desc";
		if (latest) {
			query += " limit 10";
		} else {
			query += " limit 200";
		}
		@SuppressWarnings("unchecked")
		ArrayList<TGuncellemeLogDetayDosyaEvrak> dvoList = queryList(query, param, TGuncellemeLogDetayDosyaEvrak.class);
		// Each remaining detail reloads its party and that party's file by key, two queries per
		// row. It then sets the file with a one-element party list, so the file carries only the
		// party the detail refers to.
		for (TGuncellemeLogDetayDosyaEvrak logDetay : dvoList) {
			if (logDetay.getGUNCELLEME_LOG_ID() != null) {
				TDosyaTaraf taraf = (TDosyaTaraf) loadEntity(TDosyaTaraf.class, logDetay.getGUNCELLEME_LOG_ID().intValue());
				if (taraf != null) {
					TDosya dosya = (TDosya) loadEntity(TDosya.class, taraf.getPkdosya().intValue());
					try {
						Integer dosyaType = Integer.valueOf(dosya.getDosyaTurKod());
						dosya.setDosyaTurKodStr_EXTRA(DocumentTypes.fileTypeNames.get(dosyaType));
					} catch (Exception e) {

					}
					dosya.setDosyaTaraflari_EXTRA(new ArrayList<TDosyaTaraf>());
					dosya.getDosyaTaraflari_EXTRA().add(taraf);
					logDetay.setDosya(dosya);
				}
			}
		}
		return dvoList;
	}

	/**
	 * Runs the SQL with its ? values in order and maps each row to a new instance of class1
	 * through mapCursor. No rows gives an empty list, never null, and the finally closes the
	 * cursor even when mapping throws. The raw ArrayList is cast at each call site, which is why
	 * they suppress unchecked warnings.
	 */
	public ArrayList queryList(String where, String param[], Class<?> class1) throws IllegalAccessException,
			InstantiationException, InvocationTargetException, SQLException {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList arrayList = new ArrayList();
		Cursor c = db.rawQuery(where, param);
		if (c != null) {
			try {
				boolean move = c.moveToFirst();
				while (move) {
					arrayList.add(mapCursor(c, class1));
					move = c.moveToNext();
				}
			} finally {
				closeCursor(c);
			}
		}
		return arrayList;
	}

	/**
	 * Builds one object from the current cursor row, so the class needs an accessible no-argument
	 * constructor. A property is filled only if the result has a column whose name equals its
	 * upper-cased getName(). This is why queries alias computed values to names such as
	 * DOSYASAYISI_EXTRA or COUNT_EXTRA. Properties with no matching column keep their initial
	 * values.
	 */
	protected Object mapCursor(Cursor c, Class<?> class1) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		Object newInstance = class1.newInstance();
		PropertyDescriptor[] descriptors = BeanUtils.getPropertyDescriptors(class1);
		for (PropertyDescriptor pDescriptor : descriptors) {
			// getColumnIndex returns -1 for a column the result lacks. Upper-casing with
			// Locale.ENGLISH keeps an i from becoming a dotted capital under a Turkish default
			// locale.
			int idx = c.getColumnIndex(pDescriptor.getName().toUpperCase(Locale.ENGLISH));
			if (idx > -1) {
				Object value = null;
				// Supported types are Integer, String, Long, Date built from epoch milliseconds,
				// and byte[] for BLOBs. Any other property type gets null, and a setter that takes
				// a primitive rejects null with IllegalArgumentException.
				if (pDescriptor.getPropertyType().equals(Integer.class)) {
					value = c.getInt(idx);
				} else if (pDescriptor.getPropertyType().equals(String.class)) {
					value = c.getString(idx);
				} else if (pDescriptor.getPropertyType().equals(Long.class)) {
					value = c.getLong(idx);
				} else if (pDescriptor.getPropertyType().equals(Date.class)) {
					value = new Date(c.getLong(idx));
				} else if (pDescriptor.getPropertyType().equals(byte[].class)) {
					value = c.getBlob(idx);
				}
				pDescriptor.getWriteMethod().invoke(newInstance, new Object[] { value });
			}
		}
		return newInstance;
	}

	/**
	 * Works like searchDosyalarByTaraf but over T_DOSYASAFAHAT. SAFAHAT_COUNT is the number of
	 * matching stage rows per file.
	 */
	private void searchDosyalarBySafahat(Integer userId, Integer unitId, Integer fileTypeCode, Integer closedFlag,
			String searchText, ArrayList<TDosyaAramaDVO> file) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		String where;
		String param[];
		String like = "%" + searchText + "%";
		if (closedFlag.equals(DocumentTypes.ToggleCodes.toggleOn)) {
			if (unitId != null) {
				where = "select dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI,";
				where += "count(*) as SAFAHAT_COUNT from t_dosya dosya,T_DOSYASAFAHAT safahat where KULLANICI_ID =? and pkbirim =? and dosyaTurKod =?  and dosya.genelDosyaDurumu = 'Kapalı' and dosya.PKDOSYA_PK = safahat.PKDOSYA and safahat.SEARCHTEXT like ?  COLLATE NOCASE group by dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI";
				param = new String[] { userId + "", unitId + "", fileTypeCode + "", like };
			} else {
				where = "select dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI,";
				where += "count(*) as SAFAHAT_COUNT from t_dosya dosya,T_DOSYASAFAHAT safahat where KULLANICI_ID =?  and dosya.genelDosyaDurumu = 'Kapalı' and dosya.PKDOSYA_PK = safahat.PKDOSYA and safahat.SEARCHTEXT like ?  COLLATE NOCASE group by dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI";
				param = new String[] { userId + "", like };
			}
		} else if (unitId != null) {
			where = "select dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI,";
			where += "count(*) as SAFAHAT_COUNT from t_dosya dosya,T_DOSYASAFAHAT safahat where KULLANICI_ID =? and pkbirim =? and dosyaTurKod =?  and dosya.genelDosyaDurumu <> 'Kapalı' and dosya.PKDOSYA_PK = safahat.PKDOSYA and safahat.SEARCHTEXT like ?  COLLATE NOCASE group by dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI";
			param = new String[] { userId + "", unitId + "", fileTypeCode + "", like };
		} else {
			where = "select dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI,";
			where += "count(*) as SAFAHAT_COUNT from t_dosya dosya,T_DOSYASAFAHAT safahat where KULLANICI_ID =?  and dosya.genelDosyaDurumu <> 'Kapalı' and dosya.PKDOSYA_PK = safahat.PKDOSYA and safahat.SEARCHTEXT like ?  COLLATE NOCASE group by dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI";
			param = new String[] { userId + "", like };
		}
		Cursor c = db.rawQuery(where, param);
		if (c != null) {
			try {
				boolean move = c.moveToFirst();
				while (move) {
					TDosyaAramaDVO newFile = (TDosyaAramaDVO) mapCursor(c, TDosyaAramaDVO.class);
					// taraf_count holds the stage count here. It overwrites SAFAHAT_COUNT on the
					// entry already in file and leaves the counts from the other passes in place.
					Integer taraf_count = newFile.getSAFAHAT_COUNT();
					if (!file.contains(newFile)) {
						try {
							Integer type = Integer.valueOf(newFile.getDosyaTurKod());
							newFile.setDosyaTurKodStr_EXTRA(DocumentTypes.fileTypeNames.get(type));
						} catch (Exception e) {
						}
						newFile.setTarafSayisi_EXTRA(getParties(newFile.getPkdosya_PK()).size());
						newFile.setEvrakSayisi_EXTRA(getDocuments(newFile.getPkdosya_PK(), false).size());
						file.add(newFile);
					}
					file.get(file.indexOf(newFile)).setSAFAHAT_COUNT(taraf_count);
					move = c.moveToNext();
				}
			} finally {
				closeCursor(c);
			}
		}
	}

	/**
	 * Deletes the user's T_BIRIMDOSYASAYISI rows with the given kapalimi value: all types when
	 * tagIdList is null or empty, otherwise only the listed codes. The codes are written into the
	 * SQL text, so each must be a valid literal; for ["2","5"] the clause ends in DOSYATURKODU
	 * IN(2,5).
	 */
	@Override
	public void updateTags(Integer kullaniciId, ArrayList<String> tagIdList, Integer closedFlag) {
		String dosyaTurList = "";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			String param[] = new String[] { kullaniciId + "", closedFlag + "" };
			String where = "KULLANICI_ID =? and kapalimi =?";
			if (tagIdList != null && tagIdList.size() > 0) {
				int idx = 0;
				for (String dosyaTurKod : tagIdList) {
					if (idx > 0) {
						dosyaTurList = dosyaTurList + "," + dosyaTurKod;
					} else {
						dosyaTurList = dosyaTurList + dosyaTurKod;
					}
					idx++;
				}
				where = "KULLANICI_ID =? and kapalimi =? and DOSYATURKODU IN(" + dosyaTurList + ")";
			}
			db.delete("t_birimdosyasayisi", where, param);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Calls updateRow, so its type rules apply. When no row has the key, nothing changes and no
	 * error is raised.
	 */
	@Override
	public void update(Object object) throws IllegalAccessException, InvocationTargetException, SQLException {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			updateRow(object, db);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns up to 10 main documents of a file, those whose anaEvrakId is null or empty, newest
	 * BIRIMEVRAKTARIHILONG first. With signature true, each gets its signature list, one query per
	 * document.
	 */
	@Override
	public List<TDosyaEvrak> getArchivedDocuments(Integer dosyaId, boolean signature) throws IllegalAccessException,
			InstantiationException, InvocationTargetException, SQLException {
		String where = "select * from t_dosyaevrak evrak where evrak.pkdosya =? and (anaEvrakId is null or anaEvrakId = '') order by birimEvrakTarihiLong desc  Limit 10";
		String param[] = new String[] { dosyaId + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosyaEvrak> dvoList = queryList(where, param, TDosyaEvrak.class);
		
		if (signature) {
			for (TDosyaEvrak evrak : dvoList) {
				List<TDosyaEvrakImzalar> imzaList = getSignatures(evrak.getPkevrak_PK());
				evrak.setImzaList_EXTRA(imzaList);
			}
		}
		return dvoList;
	}

	/**
	 * Deletes only the stage rows (T_DOSYASAFAHAT) of a file. The file row stays.
	 */
	@Override
	public void deleteById(Integer fileId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			String TDOSYASAFAHAT_str = TableNameResolver.getTableName(TDosyaSafahat.class);
			String where = "pkdosya=?";
			db.delete(TDOSYASAFAHAT_str, where, new String[] { fileId+"" });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Inserts one row in its own transaction and returns the new row id, or -1 when
	 * SQLiteDatabase.insert fails. insertWithKey calls it while already holding a transaction, so
	 * if the helper returns the same database, this transaction nests inside that one.
	 */
	private long insertValues(String tableName, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = 0;
		try {
			db.beginTransaction();
			rowId = db.insert(tableName, null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return rowId;
	}

	/**
	 * Writes every descriptor with a non-null getWriteMethod() except the _EXTRA ones, and the _PK column is
	 * included. A null key goes in as NULL, so INTEGER PRIMARY KEY AUTOINCREMENT assigns the next
	 * id. A key that is already set is inserted as given.
	 */
	private void insertRow(Object object, SQLiteDatabase db) throws IllegalAccessException, InvocationTargetException,
			SQLException {
		Class<? extends Object> class1 = object.getClass();
		PropertyDescriptor[] descriptors = BeanUtils.getPropertyDescriptors(class1);
		ContentValues values = new ContentValues();
		PropertyDescriptor pkColumn = null;
		for (PropertyDescriptor pDescriptor : descriptors) {
			if (pDescriptor.getWriteMethod() != null
					&& !pDescriptor.getName().toUpperCase(Locale.ENGLISH).endsWith("_EXTRA")) {
				Object invoke = pDescriptor.getReadMethod().invoke(object);

				// Unlike updateRow, the branch here follows the runtime value. A null of any type
				// goes in as NULL, and byte[] values are stored as BLOBs.
				if (invoke instanceof java.util.Date) {
					values.put(pDescriptor.getName(), ((Date) invoke).getTime());
				} else if (invoke instanceof String) {
					values.put(pDescriptor.getName(), ((String) invoke));
				} else if (invoke instanceof Integer) {
					values.put(pDescriptor.getName(), ((Integer) invoke));
				} else if (invoke instanceof Long) {
					values.put(pDescriptor.getName(), ((Long) invoke));
				} else if (invoke instanceof byte[]) {
					values.put(pDescriptor.getName(), ((byte[]) invoke));
				} else {
					values.put(pDescriptor.getName(), (String) null);
				}
			}
			if (pDescriptor.getName().toUpperCase(Locale.ENGLISH).endsWith("_PK")) {
				pkColumn = pDescriptor;
			}
		}
		// On failure insert returns -1, and that value is still set on the key. The int cast keeps
		// only the low 32 bits of the long row id.
		long lastRowId = db.insert(TableNameResolver.getTableName(class1), null, values);
		if (pkColumn != null) {
			pkColumn.getWriteMethod().invoke(object, new Object[] { (int) lastRowId });
		}
	}

	/**
	 * Matches the second argument against isEmirNo, not against the task key, and returns the
	 * first row or null.
	 */
	@Override
	public TSelranoIslem getLawyerTask(Integer userId, String pkislem_pk)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String where = "SELECT t.* FROM t_avukatislem t WHERE t.KULLANICI_ID =? and t.isEmirNo =?";
		String[] param = new String[] { userId + "", pkislem_pk };
		@SuppressWarnings("unchecked")
		ArrayList<TSelranoIslem> list = queryList(where, param, TSelranoIslem.class);
		if (list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Counts the user's files per dosyaTurKod into CODE and COUNT rows. userOpened equal to
	 * toggleOn selects 'Kapalı' files and any other value the rest. After mapKapaliFlag,
	 * closedFlag adds TAKIPDEMI = 1 or 0, or no TAKIPDEMI filter when it maps to null.
	 */
	@Override
	public List<KodlubilgiDVO> getCodeInfos(Integer userID, Integer closedFlag, Integer userOpened)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		closedFlag = mapKapaliFlag(closedFlag);
		String where;
		String param[];
		// Example: userOpened toggleOn with closedFlag viewOne takes the first branch with
		// TAKIPDEMI bound to 1, and with closedFlag null it takes the second branch.
		if (userOpened.equals(DocumentTypes.ToggleCodes.toggleOn)) {
			if (closedFlag != null) {
				where = "select dosya.dosyaTurKod as CODE, count(*) as COUNT from t_dosya dosya where dosya.KULLANICI_ID =? and dosya.genelDosyaDurumu = 'Kapalı' and dosya.TAKIPDEMI =? group by dosya.dosyaTurKod";
				param = new String[] { "" + userID, "" + closedFlag };
			} else {
				where = "select dosya.dosyaTurKod as CODE, count(*) as COUNT from t_dosya dosya where dosya.KULLANICI_ID =? and dosya.genelDosyaDurumu = 'Kapalı' group by dosya.dosyaTurKod";
				param = new String[] { "" + userID };
			}
		} else {
			if (closedFlag != null) {
				where = "select dosya.dosyaTurKod as CODE, count(*) as COUNT from t_dosya dosya where dosya.KULLANICI_ID =? and dosya.genelDosyaDurumu <> 'Kapalı' and dosya.TAKIPDEMI =? group by dosya.dosyaTurKod";
				param = new String[] { "" + userID, "" + closedFlag };
			} else {
				where = "select dosya.dosyaTurKod as CODE, count(*) as COUNT from t_dosya dosya where dosya.KULLANICI_ID =? and dosya.genelDosyaDurumu <> 'Kapalı' group by dosya.dosyaTurKod";
				param = new String[] { "" + userID };
			}
		}
		@SuppressWarnings("unchecked")
		ArrayList<KodlubilgiDVO> dvoList = queryList(where, param, KodlubilgiDVO.class);
		
		for (KodlubilgiDVO dosyaTurBilgi : dvoList) {
			// RESULT gets the name from fileTypeNames, or null for a code the map lacks.
			Integer code = new Integer(dosyaTurBilgi.getCODE());
			dosyaTurBilgi.setRESULT(DocumentTypes.fileTypeNames.get(code));
		}
		return dvoList;
	}

	/**
	 * Per-file counterpart of getFileItems. It returns the newest 10 file, document and party
	 * details of one file as three unlabeled lists in that order, with no hearing or general
	 * details.
	 */
	@Override
	public ArrayList getFileList(Integer dosyaId, Integer kullanici_id) throws IllegalAccessException,
			InstantiationException, InvocationTargetException, SQLException {
		List<TGuncellemeLogDetayDosya> dosyalar = listDosyaLogDetails(dosyaId, kullanici_id, null, true);
		List<TGuncellemeLogDetayDosyaEvrak> evraklar = listEvrakLogDetails(dosyaId, kullanici_id, null, true);
		List<TGuncellemeLogDetayDosyaEvrak> taraflar = listTarafLogDetails(dosyaId, kullanici_id, null, true);
		ArrayList dosyabilgileriList = new ArrayList();
		dosyabilgileriList.add(dosyalar);
		dosyabilgileriList.add(evraklar);
		dosyabilgileriList.add(taraflar);
		return dosyabilgileriList;
	}

	@Override
	public void onUpgrade2() {

	}

	/**
	 * Generic lookup by primary key. The column is the first descriptor name ending in _PK, and
	 * the table comes from TableNameResolver. Returns the mapped row or null; callers cast the
	 * result to the class they passed.
	 */
	@Override
	public Object loadEntity(Class<?> class1, long id) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		PropertyDescriptor[] descriptors = BeanUtils.getPropertyDescriptors(class1);
		String pkColumn = null;
		for (PropertyDescriptor pDescriptor : descriptors) {
			if (pDescriptor.getName().toUpperCase(Locale.ENGLISH).endsWith("_PK")) {
				pkColumn = pDescriptor.getName();
				break;
			}
		}
		String query = "select * from " + TableNameResolver.getTableName(class1) + " where " + pkColumn + "=?";
		String param[] = new String[] { id + "" };
		ArrayList queryList = queryList(query, param, class1);
		if (queryList.size() > 0) {
			return queryList.get(0);
		}
		return null;
	}

	/**
	 * Returns file-change details (kinds 4-6) in the two modes. The loop treats each
	 * TGuncellemeLogDetayDosya as a TDosya, so the det.* and dosya.* columns fill one object and
	 * the type name is set on it.
	 */
	public List<TGuncellemeLogDetayDosya> listDosyaLogDetails(Integer dosyaId, Integer kullaniciId, Integer LOG_ID, boolean latest) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		String where;
		String query = "select det.*,dosya.*,log.guncellemezamani from t_guncellemelog log,t_guncellemelogdetay det LEFT OUTER JOIN t_dosya dosya ON det.GUNCELLEME_LOG_ID = dosya.PKDOSYA_PK where det.GUNCELLEME_LOG_TUR in (4,5,6)  and ";
		String param[] = null;
		if (LOG_ID != null) {
			where = "det.masterpk =? and ";
			param = new String[] { LOG_ID + "" };
		} else {
			where = "dosya.KULLANICI_ID =? and dosya.PKDOSYA_PK =? and ";
			param = new String[] { kullaniciId + "", dosyaId + "" };
		}
		// In the per-file mode the WHERE on dosya columns keeps only details that have a matching
		// file, while the per-log mode keeps unmatched ones with empty file fields.
		query = query + where + " log.GUNCELLEMEID_PK = det.masterpk order by det.GUNCELLEMEDETAYID_PK desc";
		if (latest) {
			query += " limit 10";
		} else {
			query += " limit 200";
		}
		@SuppressWarnings("unchecked")
		ArrayList<TGuncellemeLogDetayDosya> dvoList = queryList(query, param, TGuncellemeLogDetayDosya.class);
		for (TDosya dvo : dvoList) {
			try {
				Integer dosyaType = Integer.valueOf(dvo.getDosyaTurKod());
				dvo.setDosyaTurKodStr_EXTRA(DocumentTypes.fileTypeNames.get(dosyaType));
			} catch (Exception e) {
			}
		}
		return dvoList;
	}

	/**
	 * Closes quietly. Any exception from close is discarded, so it cannot replace an exception
	 * already leaving the finally block that calls this.
	 */
	final void closeCursor(Cursor c) {
		try {
			c.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Looks up a unit by its BIRIMID text and returns the first row or null.
	 */
	@Override
	public TBirim getUnitByName(String dbbirimId) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String where = "select * from t_birim where birimId =?";
		String param[] = new String[] { dbbirimId };
		@SuppressWarnings("unchecked")
		ArrayList<TBirim> dvoList = queryList(where, param, TBirim.class);
		if (dvoList.size() > 0) {
			return dvoList.get(0);
		}
		return null;
	}

	/**
	 * Pass over the file's own SEARCHTEXT. A file matches at most once, so there is no count
	 * column.
	 */
	private void searchDosyalarByDosyaText(Integer userId, Integer unitId, Integer fileTypeCode, Integer closedFlag,
			String searchText, ArrayList<TDosyaAramaDVO> file) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		String where;
		String param[];
		String like = "%" + searchText + "%";
		if (closedFlag.equals(DocumentTypes.ToggleCodes.toggleOn)) {
			if (unitId != null) {
				where = "select dosya.* from t_dosya dosya where KULLANICI_ID =? and pkbirim =? and dosyaTurKod =?  and dosya.genelDosyaDurumu = 'Kapalı' and ";
				where += " dosya.SEARCHTEXT like  ? COLLATE NOCASE";
				param = new String[] { userId + "", unitId + "", fileTypeCode + "", like };
			} else {
				where = "select dosya.* from t_dosya dosya where KULLANICI_ID =?  and dosya.genelDosyaDurumu = 'Kapalı' and ";
				where += " dosya.SEARCHTEXT like  ? COLLATE NOCASE";
				param = new String[] { userId + "", like };
			}
		} else if (unitId != null) {
			where = "select dosya.* from t_dosya dosya where KULLANICI_ID =? and pkbirim =? and dosyaTurKod =?  and dosya.genelDosyaDurumu <> 'Kapalı' and ";
			where += " dosya.SEARCHTEXT like  ? COLLATE NOCASE";
			param = new String[] { userId + "", unitId + "", fileTypeCode + "", like };
		} else {
			where = "select dosya.* from t_dosya dosya where KULLANICI_ID =?  and dosya.genelDosyaDurumu <> 'Kapalı' and ";
			where += " dosya.SEARCHTEXT like  ? COLLATE NOCASE";
			param = new String[] { userId + "", like };
		}
		Cursor c = db.rawQuery(where, param);
		if (c != null) {
			try {
				boolean move = c.moveToFirst();
				while (move) {
					TDosyaAramaDVO newFile = (TDosyaAramaDVO) mapCursor(c, TDosyaAramaDVO.class);
					if (!file.contains(newFile)) {
						try {
							Integer type = Integer.valueOf(newFile.getDosyaTurKod());
							newFile.setDosyaTurKodStr_EXTRA(DocumentTypes.fileTypeNames.get(type));
						} catch (Exception e) {
						}
						newFile.setTarafSayisi_EXTRA(getParties(newFile.getPkdosya_PK()).size());
						newFile.setEvrakSayisi_EXTRA(getDocuments(newFile.getPkdosya_PK(), false).size());
						file.add(newFile);
					}
					// GENEL_COUNT is set to 1 to mark a hit in the file's own text, whether or not
					// an earlier pass added the entry.
					file.get(file.indexOf(newFile)).setGENEL_COUNT(1);
					move = c.moveToNext();

				}
			} finally {
				closeCursor(c);
			}
		}
	}

	/**
	 * Returns the cached counts for the user and kapalimi value, joined to T_BIRIM for
	 * BIRIMID_EXTRA. A row whose unit is missing drops out of the inner join. Type codes are
	 * written into the SQL as in updateTags.
	 */
	@Override
	public List<TBirimDosyaSayisi> getFileCounts(Integer userId, ArrayList<String> fileTypeCodes, Integer closedFlag) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		String typeCodes = "";
		String where = "select dosya.*,birim.birimId as BIRIMID_EXTRA from t_birimdosyasayisi dosya,t_birim birim where dosya.KULLANICI_ID =? and dosya.pkbirim = birim.PKBIRIM_PK and dosya.kapalimi =?";
		if (fileTypeCodes != null && fileTypeCodes.size() > 0) {
			int idx = 0;
			for (String dosyaTurKod : fileTypeCodes) {
				if (idx > 0) {
					typeCodes += "," + dosyaTurKod;
				} else {
					typeCodes += dosyaTurKod;
				}
				idx++;
			}
			where = "select dosya.*,birim.birimId as BIRIMID_EXTRA from t_birimdosyasayisi dosya,t_birim birim where dosya.KULLANICI_ID =? and dosya.pkbirim = birim.PKBIRIM_PK and dosya.kapalimi =? and dosya.DOSYATURKODU IN(" + typeCodes + ")";
		}
		String param[] = new String[] { userId + "", closedFlag + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TBirimDosyaSayisi> dvoList = queryList(where, param, TBirimDosyaSayisi.class);
		return dvoList;
	}

	/**
	 * Same lookup as findFileByCode, plus party and document counts from two more queries.
	 */
	@Override
	public TDosya findFileDetails(Integer kullanici_id, String dosyaId) throws IllegalAccessException,
			InstantiationException, InvocationTargetException, SQLException {
		String where = "select dosya.* from t_dosya dosya where dosya.dosyaId =? and KULLANICI_ID =?";
		String param[] = new String[] { dosyaId, kullanici_id + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosya> dvoList = queryList(where, param, TDosya.class);
		if (dvoList.size() > 0) {
			TDosya dosya = dvoList.get(0);
			dosya.setTarafSayisi_EXTRA(getParties(dosya.getPkdosya_PK()).size());
			dosya.setEvrakSayisi_EXTRA(getDocuments(dosya.getPkdosya_PK(), false).size());
			try {
				Integer dosyaType = Integer.valueOf(dosya.getDosyaTurKod());
				dosya.setDosyaTurKodStr_EXTRA(DocumentTypes.fileTypeNames.get(dosyaType));
			} catch (Exception e) {

			}
			return dosya;
		}
		return null;
	}

	/**
	 * Returns open files of the user not yet stamped with this guncellemeId, meaning GUNCELLEMEID
	 * differs or is null. When sayilar is non-null, the files are also limited to the units and
	 * types it lists.
	 */
	@Override
	public List<TDosya> getFilesToUpdateByUnits(Integer kullaniciId, Integer guncellemeId, List<TBirimDosyaSayisi> sayilar)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String where;
		if (sayilar != null) {
			String birimIdList = "";
			String dosyaTurList = "";
			int idx = 0;
			// Units and types go into two separate IN lists, so any listed unit matches any listed
			// type. Example: the pairs (A,1) and (B,2) also match a file of unit A and type 2. An
			// empty sayilar gives IN(), which SQLite accepts and which matches nothing.
			for (TBirimDosyaSayisi sayi : sayilar) {
				if (idx > 0) {
					birimIdList = birimIdList + "," + sayi.getBirimId_EXTRA();
				} else {
					birimIdList = birimIdList + sayi.getBirimId_EXTRA();
				}
				if (idx > 0) {
					dosyaTurList = dosyaTurList + "," + sayi.getDosyaturkodu();
				} else {
					dosyaTurList = dosyaTurList + sayi.getDosyaturkodu();
				}
				idx++;
			}
			where = "select dosya.* from t_dosya dosya,T_BIRIM b where KULLANICI_ID =? and (GUNCELLEMEID != ? or GUNCELLEMEID is null) and dosya.genelDosyaDurumu <> 'Kapalı' and dosya.PKBIRIM = b.PKBIRIM_PK and b.BIRIMID IN("
					+ birimIdList + ") and dosya.DOSYATURKOD IN(" + dosyaTurList + ")";
		} else {
			where = "select dosya.* from t_dosya dosya where KULLANICI_ID =? and (GUNCELLEMEID != ? or GUNCELLEMEID is null) and dosya.genelDosyaDurumu <> 'Kapalı' ";
		}
		String param[] = new String[] { kullaniciId + "", guncellemeId + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosya> dvoList = queryList(where, param, TDosya.class);
		return dvoList;
	}

	/**
	 * Applies the same stamp filter, limited to one YARGITURU and YARGIBIRIMI pair taken from
	 * altSistem, which must not be null.
	 */
	@Override
	public List<TDosya> getFilesToUpdateBySubsystem(Integer kullaniciId, Integer guncellemeId, AltSistemBirimTuruDVO altSistem)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String where = "select dosya.* from t_dosya dosya where KULLANICI_ID =? and (GUNCELLEMEID != ? or GUNCELLEMEID is null) and dosya.genelDosyaDurumu <> 'Kapalı' and dosya.YARGITURU = ? and dosya.YARGIBIRIMI = ?";
		String param[] = new String[] { kullaniciId + "", guncellemeId + "", altSistem.getYargiTuru(), altSistem.getTablo() };
		@SuppressWarnings("unchecked")
		ArrayList<TDosya> dvoList = queryList(where, param, TDosya.class);
		return dvoList;
	}

	/**
	 * Returns all documents of a file ordered by turu with COLLATE UNICODE. With signatures true,
	 * each gets its signature rows, one query per document.
	 */
	@Override
	public List<TDosyaEvrak> getDocuments(Integer fileId, boolean signatures) throws IllegalAccessException,
			InstantiationException, InvocationTargetException, SQLException {
		String query = "select * from t_dosyaevrak evrak where evrak.pkdosya =? order by turu COLLATE UNICODE";
		String params[] = new String[] { fileId + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosyaEvrak> dvoList = queryList(query, params, TDosyaEvrak.class);
		if (signatures) {
			for (TDosyaEvrak evrak : dvoList) {
				List<TDosyaEvrakImzalar> imzaList = getSignatures(evrak.getPkevrak_PK());
				evrak.setImzaList_EXTRA(imzaList);
			}
		}
		return dvoList;
	}

	/**
	 * Returns the signature rows of one document in SQLite's row order.
	 */
	@Override
	public List<TDosyaEvrakImzalar> getSignatures(Integer documentId)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String query = "select * FROM t_dosyaevrakimzalar WHERE pkevrak  =?";
		String param[] = new String[] { documentId + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosyaEvrakImzalar> dvoList = queryList(query, param, TDosyaEvrakImzalar.class);
		return dvoList;
	}

	/**
	 * Returns the documents without mimeType for the listed files of the user. An empty list
	 * returns at once, because the loop below would otherwise leave "in(" unclosed.
	 */
	@Override
	public List<TDosyaEvrak> getDocumentsForFiles(Integer kullanici_id, List<TDosya> dosyalar)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		if (dosyalar.size() == 0) {
			return new ArrayList<TDosyaEvrak>();
		}
		String query = "select evrak.* from t_dosya dosya, t_dosyaevrak evrak where dosya.KULLANICI_ID =? and evrak.pkdosya = dosya.pkdosya_PK and evrak.mimeType is null and evrak.pkdosya in(";
		int dosyaIdx = 0;
		// The keys are written into the SQL text; files 4 and 7 give a tail of in(4,7). The last
		// element closes the parenthesis, so the loop needs size() to match the number of elements
		// it visits.
		for (TDosya d : dosyalar) {
			if (dosyaIdx < dosyalar.size() - 1) {
				query = query + d.getPkdosya_PK() + ",";
			} else {
				query += d.getPkdosya_PK() + ")";
			}
			dosyaIdx++;
		}
		String params[] = new String[] { kullanici_id + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosyaEvrak> dvoList = queryList(query, params, TDosyaEvrak.class);
		return dvoList;
	}

	/**
	 * Returns the hearings of one file from date onward. date.getTime() is bound as text, but
	 * TARIHSAATCEVIRIM was declared LONG and so has NUMERIC affinity, which makes SQLite convert
	 * the text to a number before comparing.
	 */
	@Override
	public ArrayList<TDosyaDurusma> getHearingsOn(Integer userID, String dosyaID, Date date)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String query = "select durusma.* from t_dosyadurusma durusma where durusma.KULLANICI_ID =? and durusma.dosyaId = ? and durusma.tarihSaatCevirim >=? ";
		String params[] = new String[] { userID+"", dosyaID+"", date.getTime()+"" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosyaDurusma> dvoList = queryList(query, params, TDosyaDurusma.class);
		return dvoList;
	}

	/**
	 * Deletes the user's hearings at or after date and keeps the earlier ones.
	 */
	@Override
	public void updateDate(Integer userID, Date date) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			String tableName = "T_DOSYADURUSMA";
			db.delete(tableName, "KULLANICI_ID =? and tarihSaatCevirim >=?", new String[] {userID+"", date.getTime()+""});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Groups the user's files by unit for one file type, and dbbirimId is bound to dosyaTurKod,
	 * not to a unit column. orderCode equal to toggleOff selects files not 'Kapalı' and any other
	 * value 'Kapalı' ones, and a mapped closedFlag adds the TAKIPDEMI test. YENIDOSYASAYISI_EXTRA
	 * sums YENIDOSYA.
	 */
	@Override
	public List<TBirim> getUnitsByName(Integer userId, String dbbirimId, Integer closedFlag, Integer orderCode)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String where;
		String param[];
		String query;
		closedFlag = mapKapaliFlag(closedFlag);
		if (orderCode.equals(DocumentTypes.ToggleCodes.toggleOff)) {
			if (closedFlag != null) {
				where = "select birim.birimAdi,birim.pkbirim_PK,birim.BIRIMID,count(*) as DOSYASAYISI_EXTRA,sum(dosya.YENIDOSYA) AS YENIDOSYASAYISI_EXTRA,dosya.dosyaTurKod as DOSYATURU_EXTRA,birim.last_updated from t_birim birim,t_dosya dosya where dosya.pkbirim = birim.pkbirim_PK and dosya.KULLANICI_ID =? and dosya.genelDosyaDurumu <> 'Kapalı' and dosya.TAKIPDEMI =? and dosya.dosyaTurKod =?";
				query = where + " group by birim.birimAdi,birim.pkbirim_PK,dosya.dosyaTurKod,birim.BIRIMID order by birim.birimAdi COLLATE UNICODE";
				param = new String[] { userId + "", closedFlag + "", dbbirimId };
			} else {
				where = "select birim.birimAdi,birim.pkbirim_PK,birim.BIRIMID,count(*) as DOSYASAYISI_EXTRA,sum(dosya.YENIDOSYA) AS YENIDOSYASAYISI_EXTRA,dosya.dosyaTurKod as DOSYATURU_EXTRA,birim.last_updated from t_birim birim,t_dosya dosya where dosya.pkbirim = birim.pkbirim_PK and dosya.KULLANICI_ID =? and dosya.genelDosyaDurumu <> 'Kapalı' and dosya.dosyaTurKod =?";
				query = where + " group by birim.birimAdi,birim.pkbirim_PK,dosya.dosyaTurKod,birim.BIRIMID order by birim.birimAdi COLLATE UNICODE";
				param = new String[] { userId+"", dbbirimId };
			}
		} else {
			if (closedFlag != null) {
				where = "select birim.birimAdi,birim.pkbirim_PK,birim.BIRIMID,count(*) as DOSYASAYISI_EXTRA,sum(dosya.YENIDOSYA) AS YENIDOSYASAYISI_EXTRA,dosya.dosyaTurKod as DOSYATURU_EXTRA,birim.last_updated from t_birim birim,t_dosya dosya where dosya.pkbirim = birim.pkbirim_PK and dosya.KULLANICI_ID =? and dosya.genelDosyaDurumu = 'Kapalı' and dosya.TAKIPDEMI =? and dosya.dosyaTurKod =?";
				query = where + " group by birim.birimAdi,birim.pkbirim_PK,dosya.dosyaTurKod,birim.BIRIMID order by birim.birimAdi COLLATE UNICODE";
				param = new String[] { userId+"", closedFlag + "", dbbirimId };
			} else {
				where = "select birim.birimAdi,birim.pkbirim_PK,birim.BIRIMID,count(*) as DOSYASAYISI_EXTRA,sum(dosya.YENIDOSYA) AS YENIDOSYASAYISI_EXTRA,dosya.dosyaTurKod as DOSYATURU_EXTRA,birim.last_updated from t_birim birim,t_dosya dosya where dosya.pkbirim = birim.pkbirim_PK and dosya.KULLANICI_ID =? and dosya.genelDosyaDurumu = 'Kapalı' and dosya.dosyaTurKod =?";
				query = where + " group by birim.birimAdi,birim.pkbirim_PK,dosya.dosyaTurKod,birim.BIRIMID order by birim.birimAdi COLLATE UNICODE";
				param = new String[] { userId+"", dbbirimId };
			}
		}
		@SuppressWarnings("unchecked")
		ArrayList<TBirim> dvoList = queryList(query, param, TBirim.class);
		return dvoList;
	}

	/**
	 * Returns files of one unit and type. closedFlag goes through mapKapaliFlag for the TAKIPDEMI
	 * test, while squareFlag equal to toggleOn picks 'Kapalı' files and any other value the rest.
	 * Each result costs two more queries for its counts.
	 */
	@Override
	public List<TDosya> getFilesByUnitFilter(Integer userId, Integer dbBirimId, Integer fileTypeCode, Integer closedFlag, Integer squareFlag)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		closedFlag = mapKapaliFlag(closedFlag);
		String param[];
		String query;
		if (closedFlag != null) {
			query = "select dosya.* from t_dosya dosya where KULLANICI_ID =? and dosya.TAKIPDEMI =? and pkbirim =? and dosyaTurKod =? ";
			param = new String[] { userId + "", closedFlag + "", dbBirimId + "", fileTypeCode + "" };
		} else {
			query = "select dosya.* from t_dosya dosya where KULLANICI_ID =? and pkbirim =? and dosyaTurKod =? ";
			param = new String[] { userId + "", dbBirimId + "", fileTypeCode + "" };
		}
		
		if (squareFlag.equals(DocumentTypes.ToggleCodes.toggleOn)) {
			query = query + " and dosya.genelDosyaDurumu = 'Kapalı'";
		} else {
			query = query + " and dosya.genelDosyaDurumu <> 'Kapalı'";
		}
	
		@SuppressWarnings("unchecked")
		ArrayList<TDosya> dvoList = queryList(query, param, TDosya.class);
		for (TDosya dosya : dvoList) {
			try {
				Integer dosyaType = Integer.valueOf(dosya.getDosyaTurKod());
				dosya.setDosyaTurKodStr_EXTRA(DocumentTypes.fileTypeNames.get(dosyaType));
			} catch (Exception e) {
			}
			dosya.setTarafSayisi_EXTRA(getParties(dosya.getPkdosya_PK()).size());
			dosya.setEvrakSayisi_EXTRA(getDocuments(dosya.getPkdosya_PK(), false).size());
		}
		return dvoList;
	}


	/**
	 * closedFlag is bound to TAKIPDEMI as given, without mapKapaliFlag, so it must already be the
	 * stored value. Each file then costs two more queries for its counts.
	 */
	@Override
	public List<TDosya> getFilesByParent(Integer userId, Integer closedFlag)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String where = "select dosya.* from t_dosya dosya where KULLANICI_ID =? and dosya.TAKIPDEMI =? ";
		String param[] = new String[] { userId + "", closedFlag + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosya> dvoList = queryList(where, param, TDosya.class);
		for (TDosya dosya : dvoList) {
			try {
				Integer dosyaType = Integer.valueOf(dosya.getDosyaTurKod());
				dosya.setDosyaTurKodStr_EXTRA(DocumentTypes.fileTypeNames.get(dosyaType));
			} catch (Exception e) {

			}
			dosya.setTarafSayisi_EXTRA(getParties(dosya.getPkdosya_PK()).size());
			dosya.setEvrakSayisi_EXTRA(getDocuments(dosya.getPkdosya_PK(), false).size());
		}
		return dvoList;
	}

	// With tumgun set, the range covers the whole month of the given date instead of a single day.
	@Override
	public List<TDosyaDurusma> getHearingsByDay(Integer kullanici_id, Calendar calendar, boolean tumgun) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		String query = "SELECT t.* FROM t_dosyadurusma t WHERE t.KULLANICI_ID =? and  TARIHSAATCEVIRIM BETWEEN ? AND ?";
		String[] param = new String[3];
		param[0] = kullanici_id+"";
		
		// Example with tumgun: for a calendar on 15 March, the end becomes 31 March 23:59 and the
		// start 1 March 00:00. Without tumgun, both stay on 15 March. Only hour and minute are
		// reset, so seconds and milliseconds carry over, and the caller's calendar stays changed.
		if (tumgun) {
			calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
	
		long time2 = calendar.getTimeInMillis();
		if (tumgun) {
			calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
		}
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		
		long time1 = calendar.getTimeInMillis();
		param[1] = time1+"";
		param[2] = time2+"";
		@SuppressWarnings("unchecked")
		ArrayList<TDosyaDurusma> list = queryList(query, param, TDosyaDurusma.class);
		// Each hearing looks its file up by DOSYAID, one query per row. A null DOSYAID gets an
		// empty TDosya, and an unknown one gets null.
		for (TDosyaDurusma durusma : list) {
			if (durusma.getDosyaId() != null) {
				TDosya dosya = findFileByCode(kullanici_id, durusma.getDosyaId());
				durusma.setDosya_EXTRA(dosya);
			} else {
				durusma.setDosya_EXTRA(new TDosya());
			}
		}
		return list;
	}


	/**
	 * BETWEEN includes both ends. The calendars are only read, and the file lookup per hearing
	 * follows the same rules as getHearingsByDay.
	 */
	@Override
	public List<TDosyaDurusma> getHearingsBetween(Integer userId, Calendar start, Calendar end)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String query = "SELECT t.* FROM t_dosyadurusma t WHERE t.KULLANICI_ID =? and  TARIHSAATCEVIRIM BETWEEN ? AND ?";
		String[] param = new String[] { userId + "", start.getTimeInMillis() + "", end.getTimeInMillis() + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosyaDurusma> list = queryList(query, param, TDosyaDurusma.class);
		for (TDosyaDurusma durusma : list) {
			if (durusma.getDosyaId() != null) {
				TDosya dosya = findFileByCode(userId, durusma.getDosyaId());
				durusma.setDosya_EXTRA(dosya);
			} else {
				durusma.setDosya_EXTRA(new TDosya());
			}
		}
		return list;
	}
	
	/**
	 * Returns the hearings at or after the calendar's time, with no upper bound. buildUserSummary
	 * uses only the count.
	 */
	public List<TDosyaDurusma> listDurusmalarFrom(Integer kullanici_id, Calendar calendar) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		String query = "SELECT t.* FROM t_dosyadurusma t WHERE t.KULLANICI_ID =? and  TARIHSAATCEVIRIM >= ?";
		String[] param = new String[] { kullanici_id+"", calendar.getTimeInMillis()+"" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosyaDurusma> list = queryList(query, param, TDosyaDurusma.class);
		return list;
	}

	/**
	 * Returns document-change details (kinds 7-10) with the same modes and inner joins as the
	 * party variant. Each remaining detail reloads its document and file by key and sets the file
	 * with a one-element document list.
	 */
	public List<TGuncellemeLogDetayDosyaEvrak> listEvrakLogDetails(Integer dosyaId, Integer kullaniciId, Integer LOG_ID, boolean latest) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		String where;
		String query = "select det.*,log.guncellemezamani from t_guncellemelog log,t_guncellemelogdetay det,t_dosyaevrak evrak,t_dosya d where det.GUNCELLEME_LOG_TUR in (7,8,9,10) and evrak.PKEVRAK_PK = det.GUNCELLEME_LOG_ID and ";
		String param[];
		if (LOG_ID != null) {
			where = "det.masterpk =? and ";
			param = new String[] { LOG_ID+"" };
		} else {
			where = "d.KULLANICI_ID =? and d.PKDOSYA_PK =? and ";
			param = new String[] { kullaniciId+"", dosyaId+"" };
		}
		query = query + where + "evrak.pkdosya = d.PKDOSYA_PK and log.GUNCELLEMEID_PK = det.masterpk order by det.GUNCELLEMEDETAYID_PK desc";
		if (latest) {
			query += " limit 10";
		} else {
			query += " limit 200";
		}
		@SuppressWarnings("unchecked")
		ArrayList<TGuncellemeLogDetayDosyaEvrak> dvoList = queryList(query, param, TGuncellemeLogDetayDosyaEvrak.class);
		for (TGuncellemeLogDetayDosyaEvrak logDetay : dvoList) {
			if (logDetay.getGUNCELLEME_LOG_ID() != null) {
				TDosyaEvrak evrak = (TDosyaEvrak) loadEntity(TDosyaEvrak.class, logDetay.getGUNCELLEME_LOG_ID().intValue());
				if (evrak != null) {
					TDosya dosya = (TDosya) loadEntity(TDosya.class, evrak.getPkdosya().intValue());
					dosya.setEvrakListesi_EXTRA(new ArrayList<TDosyaEvrak>());
					dosya.getEvrakListesi_EXTRA().add(evrak);
					try {
						Integer dosyaType = Integer.valueOf(dosya.getDosyaTurKod());
						dosya.setDosyaTurKodStr_EXTRA(DocumentTypes.fileTypeNames.get(dosyaType));
					} catch (Exception e) {

					}
					logDetay.setDosya(dosya);
				}
			}
		}
		return dvoList;
	}

	/**
	 * Records a visit once per target and kind. orderTwo, orderThree and orderFour cast object to
	 * TDosya and store PKDOSYA; any other kind casts it to TBirim and stores PKBIRIM with
	 * DOSYA_TUR_KOD. Passing the other type throws ClassCastException.
	 */
	@Override
	public void insertWithKey(Object object, Integer gezinenTuru)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			if (gezinenTuru == DocumentTypes.OrderCodes.orderTwo || gezinenTuru == DocumentTypes.OrderCodes.orderThree || gezinenTuru == DocumentTypes.OrderCodes.orderFour) {
				TDosya dosya = (TDosya) object;
				// An existing row for the same target and kind skips the insert. A revisit
				// therefore keeps its first PKSONGEZINEN_PK and does not move up in the recency
				// order.
				TDosya bulunanDosya = findDosyaGezinen(dosya, gezinenTuru);
				if (bulunanDosya == null) {
					ContentValues values = new ContentValues();
					values.put("PKDOSYA", dosya.getPkdosya_PK());
					values.put("SON_GEZINENLER_TUR", gezinenTuru);
					insertValues("T_BIRIM_SONGEZINENLER", values);
				}
			} else {
				TBirim birim = (TBirim) object;
				TBirim bulunanBirim = findBirimGezinen(birim, gezinenTuru);
				if (bulunanBirim == null) {
					ContentValues values = new ContentValues();
					values.put("PKBIRIM", birim.getPkbirim_PK());
					values.put("SON_GEZINENLER_TUR", gezinenTuru);
					values.put("DOSYA_TUR_KOD", birim.getDosyaTuru_EXTRA());
					insertValues("T_BIRIM_SONGEZINENLER", values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Used only as an existence test. The recent-visit row is mapped into a TBirim, so only
	 * properties named like T_BIRIM_SONGEZINENLER columns are filled. A null getDosyaTuru_EXTRA is
	 * bound as the text null.
	 */
	private TBirim findBirimGezinen(TBirim birim, Integer gezinenTurKod)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String where = "select t.* FROM T_BIRIM_SONGEZINENLER t WHERE t.PKBIRIM =? and t.SON_GEZINENLER_TUR =? and t.DOSYA_TUR_KOD=?";
		String[] param = new String[] { birim.getPkbirim_PK() + "", gezinenTurKod + "", birim.getDosyaTuru_EXTRA() + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TBirim> arrayList = queryList(where, param, TBirim.class);
		if (arrayList.size() > 0) {
			return arrayList.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Existence test for a file visit of one kind, matched on PKDOSYA and SON_GEZINENLER_TUR only.
	 */
	private TDosya findDosyaGezinen(TDosya dosya, Integer gezinenTurKod)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String where = "select t.* FROM T_BIRIM_SONGEZINENLER t WHERE t.PKDOSYA =? and t.SON_GEZINENLER_TUR =?";
		String[] param = new String[] { dosya.getPkdosya_PK() + "", gezinenTurKod + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosya> arrayList = queryList(where, param, TDosya.class);
		if (arrayList.size() > 0) {
			return arrayList.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Returns up to 10 recently visited files of one unit and type for the current user, taken
	 * from SettingsManager.currentUser. gezinenlerTipi is both the recent-visit kind and the
	 * status switch: orderTwo selects files not 'Kapalı', and any other value 'Kapalı' ones.
	 */
	@Override
	public List<TDosya> getFilesInUnit(Integer gezinenlerTipi, Integer dbBirimId, Integer fileTypeCode)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		String where = "select dosya.* from T_BIRIM_SONGEZINENLER t,t_dosya dosya where dosya.KULLANICI_ID =? and dosya.pkbirim =? and dosya.dosyaTurKod =? and t.SON_GEZINENLER_TUR =? and t.PKDOSYA = dosya.PKDOSYA_PK and ";
		if (gezinenlerTipi == DocumentTypes.OrderCodes.orderTwo) {
			where += "dosya.genelDosyaDurumu <> 'Kapalı'";
		} else {
			where += "dosya.genelDosyaDurumu == 'Kapalı'";
		}
		where += " order by PKSONGEZINEN_PK desc Limit 10";

		String param[] = new String[] { SettingsManager.currentUser.getUserId() + "", dbBirimId + "", fileTypeCode + "",
				gezinenlerTipi + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosya> dvoList = queryList(where, param, TDosya.class);

		for (TDosya dosya : dvoList) {
			try {
				Integer dosyaType = Integer.valueOf(dosya.getDosyaTurKod());
				dosya.setDosyaTurKodStr_EXTRA(DocumentTypes.fileTypeNames.get(dosyaType));
			} catch (Exception e) {

			}
			dosya.setTarafSayisi_EXTRA(getParties(dosya.getPkdosya_PK()).size());
			dosya.setEvrakSayisi_EXTRA(getDocuments(dosya.getPkdosya_PK(), false).size());
		}
		return dvoList;
	}

	/**
	 * Stamps one shared time on each file, both on the objects and in one UPDATE over their keys.
	 * An empty list returns early, because buildPlaceholders(0) throws.
	 */
	@Override
	public void saveFiles(List<TDosya> fileList) {
		if (fileList.size() == 0) {
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			String ids[] = new String[fileList.size()];
			int idx = 0;
			Timestamp now = DateUtils.now();
			for (TDosya dosya : fileList) {
				dosya.setSonGuncellenmeTarihi(now.getTime());
				ids[idx] = dosya.getPkdosya_PK() + "";
				idx++;
			}
			ContentValues values = new ContentValues();
			values.put("SONGUNCELLENMETARIHI", now.getTime());
			// Example: three files give PKDOSYA_PK IN (?,?,?), with their keys bound in list order
			// from ids.
			String where = "PKDOSYA_PK IN (" + buildPlaceholders(ids.length) + ")";
			String tableName = TableNameResolver.getTableName(TDosya.class);
			db.update(tableName, values, where, ids);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns len question marks joined by commas, so the capacity len * 2 - 1 is exact; 3 gives
	 * "?,?,?", five characters. A len below 1 throws.
	 */
	String buildPlaceholders(int len) {
		if (len < 1) {
			throw new RuntimeException("No placeholders");
		} else {
			StringBuilder sb = new StringBuilder(len * 2 - 1);
			sb.append("?");
			for (int i = 1; i < len; i++) {
				sb.append(",?");
			}
			return sb.toString();
		}
	}

	/**
	 * Returns open files of the user with TAKIPDEMI equal to toggleOn, with no _EXTRA values
	 * filled in.
	 */
	@Override
	public List<TDosya> getFilesByUnit(Integer kullaniciId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		String where = "select dosya.* from t_dosya dosya where dosya.KULLANICI_ID =? and dosya.genelDosyaDurumu <> 'Kapalı' and TAKIPDEMI =?";
		String param[] = new String[] { kullaniciId + "", DocumentTypes.ToggleCodes.toggleOn + "" };
		@SuppressWarnings("unchecked")
		ArrayList<TDosya> dvoList = queryList(where, param, TDosya.class);
		return dvoList;
	}

	/**
	 * Returns one mixed list: first the unit groups whose own SEARCHTEXT matches, then for each
	 * file found by searchFiles a fresh copy of its unit carrying that file and its type. A unit
	 * with several matching files appears once per file in the second part.
	 */
	@Override
	public ArrayList queryFilesByText(Integer userId, Integer closedFlag, String searchText) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		// The text is ASCII upper-cased here, upper-cased again with Turkish rules in searchFiles,
		// and ASCII upper-cased once more in the document pass.
		searchText = IoUtils.toAsciiUpper(searchText);
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		ArrayList list = new ArrayList();
		String where, query;
		String param[];
		TBirimDosyaAramaDVO birimDVO;
		if (closedFlag.equals(DocumentTypes.ToggleCodes.toggleOn)) {
			query = "select birim.birimAdi,birim.pkbirim_PK,birim.BIRIMID,count(*) as DOSYASAYISI_EXTRA,sum(dosya.YENIDOSYA) AS YENIDOSYASAYISI_EXTRA,dosya.dosyaTurKod as DOSYATURU_EXTRA,birim.last_updated  from t_dosya dosya, T_BIRIM birim where birim.PKBIRIM_PK = dosya.PKBIRIM and dosya.KULLANICI_ID =? and dosya.genelDosyaDurumu = 'Kapalı' and ";
			where = query + " birim.SEARCHTEXT like  ? COLLATE NOCASE  group by birim.birimAdi,birim.pkbirim_PK,dosya.dosyaTurKod,birim.BIRIMID order by birim.birimAdi COLLATE UNICODE";
			param = new String[] { userId + "", "%" + searchText + "%" };
		} else {
			query = "select birim.birimAdi,birim.pkbirim_PK,birim.BIRIMID,count(*) as DOSYASAYISI_EXTRA,sum(dosya.YENIDOSYA) AS YENIDOSYASAYISI_EXTRA,dosya.dosyaTurKod as DOSYATURU_EXTRA,birim.last_updated  from t_dosya dosya, T_BIRIM birim where birim.PKBIRIM_PK = dosya.PKBIRIM and dosya.KULLANICI_ID =? and dosya.genelDosyaDurumu <> 'Kapalı' and ";
			where = query + "birim.SEARCHTEXT like  ? COLLATE NOCASE group by birim.birimAdi,birim.pkbirim_PK,dosya.dosyaTurKod,birim.BIRIMID order by birim.birimAdi COLLATE UNICODE";
			param = new String[] { userId + "", "%" + searchText + "%" };
		}
		Cursor c = db.rawQuery(where, param);
		if (c != null) {
			try {
				boolean move = c.moveToFirst();
				while (move) {
					birimDVO = (TBirimDosyaAramaDVO) mapCursor(c, TBirimDosyaAramaDVO.class);
					list.add(birimDVO);
					move = c.moveToNext();
				}
			} finally {
				closeCursor(c);
			}
		}
		ArrayList dosyalar = searchFiles(userId, null, null, closedFlag, searchText);
		for (int i = 0; i < dosyalar.size(); i++) {
			TDosyaAramaDVO dosyaDVO = (TDosyaAramaDVO) dosyalar.get(i);
			// One loadEntity per file. Here dosyaTurKod must parse as a number, because nothing
			// catches the exception from Integer.valueOf.
			birimDVO = (TBirimDosyaAramaDVO) loadEntity(TBirimDosyaAramaDVO.class, dosyaDVO.getPkbirim().intValue());
			birimDVO.setDosyaAramaDVO(dosyaDVO);
			birimDVO.setDosyaTuru_EXTRA(Integer.valueOf(dosyaDVO.getDosyaTurKod()));
			list.add(birimDVO);
		}
		return list;
	}

	/**
	 * Runs four passes in a fixed order, document text, file text, parties and stages, all adding
	 * to the same list. A file found by several passes appears once and carries each pass's count.
	 * The document pass runs first, so its enriched entry is the one kept.
	 */
	@Override
	public ArrayList searchFiles(Integer userId, Integer unitId, Integer fileTypeCode, Integer closedFlag, String searchText) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
		searchText = DateUtils.toUpperTurkish(searchText);
		ArrayList<TDosyaAramaDVO> file = new ArrayList<TDosyaAramaDVO>();
		searchDosyalarByEvrak(userId, unitId, fileTypeCode, closedFlag, searchText, file);
		searchDosyalarByDosyaText(userId, unitId, fileTypeCode, closedFlag, searchText, file);
		searchDosyalarByTaraf(userId, unitId, fileTypeCode, closedFlag, searchText, file);
		searchDosyalarBySafahat(userId, unitId, fileTypeCode, closedFlag, searchText, file);
		return file;
	}

	/**
	 * Document pass. The parameter named orderCode does the job closedFlag does in the other
	 * passes.
	 */
	private void searchDosyalarByEvrak(Integer userId, Integer unitId, Integer fileTypeCode, Integer orderCode,
			String searchText, ArrayList<TDosyaAramaDVO> file) throws IllegalAccessException, InstantiationException,
			InvocationTargetException, SQLException {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String text;
		text = IoUtils.toAsciiUpper(searchText);
		String where;
		String param[];
		String like = "%" + text + "%";
		if (orderCode.equals(DocumentTypes.ToggleCodes.toggleOn)) {
			if (unitId != null) {
				where = "select dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI,";
				where += "count(*) as EVRAK_COUNT from t_dosya dosya,T_DOSYAEVRAK evrak where KULLANICI_ID =? and pkbirim =? and dosyaTurKod =?  and dosya.genelDosyaDurumu = 'Kapalı' and dosya.PKDOSYA_PK = evrak.PKDOSYA and evrak.SEARCHTEXT like ?  COLLATE NOCASE group by dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI";
				param = new String[] { userId + "", unitId + "", fileTypeCode + "", like };
			} else {
				where = "select dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI,";
				where += "count(*) as EVRAK_COUNT from t_dosya dosya,T_DOSYAEVRAK evrak where KULLANICI_ID =?   and dosya.genelDosyaDurumu = 'Kapalı' and dosya.PKDOSYA_PK = evrak.PKDOSYA and evrak.SEARCHTEXT like ?  COLLATE NOCASE group by dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI";
				param = new String[] { userId + "", like };
			}
		} else if (unitId != null) {
			where = "select dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI,";
			where += "count(*) as EVRAK_COUNT from t_dosya dosya,T_DOSYAEVRAK evrak where KULLANICI_ID =? and pkbirim =? and dosyaTurKod =?  and dosya.genelDosyaDurumu <> 'Kapalı' and dosya.PKDOSYA_PK = evrak.PKDOSYA and evrak.SEARCHTEXT like ?  COLLATE NOCASE group by dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI";
			param = new String[] { userId + "", unitId + "", fileTypeCode + "", like };
		} else {
			where = "select dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI,";
			where += "count(*) as EVRAK_COUNT from t_dosya dosya,T_DOSYAEVRAK evrak where KULLANICI_ID =?   and dosya.genelDosyaDurumu <> 'Kapalı' and dosya.PKDOSYA_PK = evrak.PKDOSYA and evrak.SEARCHTEXT like ?  COLLATE NOCASE group by dosya.PKDOSYA_PK,dosya.DOSYATURKOD,dosya.DOSYANO ,dosya.DOSYAID ,dosya.DOSYAACILISTARIHI,dosya.GENELDOSYADURUMU ,dosya.PKBIRIM ,dosya.KULLANICI_ID ,dosya.YENIDOSYANO ,dosya.GUNCELLEMEID ,dosya.TAKIPDEMI ,dosya.YENIDOSYA ,dosya.SONGUNCELLENMETARIHI";
			param = new String[] { userId + "", like };
		}
		Cursor c = db.rawQuery(where, param);
		if (c != null) {
			try {
				boolean move = c.moveToFirst();
				while (move) {
					TDosyaAramaDVO newFile = (TDosyaAramaDVO) mapCursor(c, TDosyaAramaDVO.class);
					Integer evrakCount = newFile.getEVRAK_COUNT();
					if (!file.contains(newFile)) {
						try {
							Integer type = Integer.valueOf(newFile.getDosyaTurKod());
							newFile.setDosyaTurKodStr_EXTRA(DocumentTypes.fileTypeNames.get(type));
						} catch (Exception e) {

						}
						newFile.setTarafSayisi_EXTRA(getParties(newFile.getPkdosya_PK()).size());
						newFile.setEvrakSayisi_EXTRA(getDocuments(newFile.getPkdosya_PK(), false).size());
						file.add(newFile);
					}
					file.get(file.indexOf(newFile)).setEVRAK_COUNT(evrakCount);
					move = c.moveToNext();
				}
			} finally {
				closeCursor(c);
			}
		}
	}

	/**
	 * Deletes a file's documents, stages and parties, and its file-change details under its
	 * current GUNCELLEMEID, then rewrites the file row. All of this is one transaction, so a
	 * failure keeps the old data.
	 */
	@Override
	public void updateFile(Integer userId, TDosya fromDosya) throws IllegalAccessException, InvocationTargetException, SQLException {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			
			db.delete("T_DOSYAEVRAK", "PKDOSYA=?", new String[] { fromDosya.getPkdosya_PK()+"" });
			db.delete("T_DOSYASAFAHAT", "PKDOSYA=?", new String[] { fromDosya.getPkdosya_PK()+"" });
			db.delete("T_DOSYATARAF", "PKDOSYA=?", new String[] { fromDosya.getPkdosya_PK()+"" });
			// This delete must come before setGUNCELLEMEID(null) below, because it matches on that
			// log key.
			if (fromDosya.getGUNCELLEMEID() != null) {
				db.delete("T_GUNCELLEMELOGDETAY", "MASTERPK=? and GUNCELLEME_LOG_ID=? and GUNCELLEME_LOG_TUR in (4,5,6)", new String[] { fromDosya.getGUNCELLEMEID()+"", fromDosya.getPkdosya_PK()+"" });
			}
			// Clearing the _EXTRA values affects only the object, since updateRow skips them. A
			// null GUNCELLEMEID and a SonGuncellenmeTarihi of 0 do reach the row, so an open file
			// is picked up again by the getFilesToUpdate queries.
			fromDosya.setEvrakListesi_EXTRA(null);
			fromDosya.setSafahatListesi_EXTRA(null);
			fromDosya.setTarafSayisi_EXTRA(null);
			fromDosya.setSonGuncellenmeTarihi(0L);
			fromDosya.setGUNCELLEMEID(null);
			updateRow(fromDosya, db);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void reload() {
	}

	@Override
	public void release() {
	}
}
