/*
 * Declares the contract for the app's local record store. It covers lookups that return TDosya,
 * TDosyaEvrak, TDosyaDurusma, TBirim, UserInfo and other entity lists, and writes such as insert,
 * update, remove and tag or date changes. It also covers cache control and SQLiteDatabase creation
 * and upgrade hooks. Every read method, and the Object-based writes, declare the three reflective
 * exceptions along with java.sql.SQLException, so each caller must catch or rethrow all four. The
 * interface itself fixes no call order; that is up to each implementation.
 */
package com.selrano.portal.views.database;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.selrano.portal.views.logging.LoggerFactory2;
import com.selrano.portal.views.logging.TagLogger;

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

import app.model.user.UserInfo;

public interface DatabaseAccess {

    /**
     * Interface fields are implicitly public static final, so this logger is created once, when
     * the interface is initialised, and every implementer shares it under the "DBAdapter" tag.
     */
    static final TagLogger dbAdapter = LoggerFactory2.getInstance().getLogger("DBAdapter", false);
    void flush();

    /**
     * The id is a boxed Integer, so null compiles here and in the other Integer parameters below;
     * the contract does not say what an implementation does with it.
     */
    void clearCache(Integer id);

    /**
     * The result is typed Object, and the signature does not tie it to clazz, so the caller must
     * cast it to the type it expects.
     */
    Object loadEntity(Class<?> clazz, long id)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    void reload();

    /**
     * Returns a raw ArrayList, so element types are not checked at compile time; callers cast each
     * element, as they must for searchFiles, getFileItems and getFileList too.
     */
    ArrayList queryFilesByText(Integer file, Integer level, String name)
            throws IllegalAccessException,
            InstantiationException, InvocationTargetException, SQLException;

    /**
     * Takes a java.util.Date, while getHearingsBetween and getHearingsByDay take Calendar values,
     * so callers must convert to the type each method expects.
     */
    ArrayList<TDosyaDurusma> getHearingsOn(Integer fileId,
                                           String caseNo,
                                           Date date)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TDosya> getFilesByUnit(Integer unitId)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TDosya> getFilesByParent(Integer unitId, Integer parentId)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TDosya> getFilesInUnit(Integer typeId, Integer statusId,Integer unitId)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TDosya> getFilesByUnitFilter(Integer unitId, Integer parentId,
                                     Integer unitType, Integer accessType,
                                     Integer hasChildren)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    /**
     * The counters parameter has the same element type that getFileCounts returns, so that
     * method's result can be passed straight in here.
     */
    List<TDosya> getFilesToUpdateByUnits(Integer unitId, Integer level,
                                           List<TBirimDosyaSayisi> counters)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TDosya> getFilesToUpdateBySubsystem(Integer unitId, Integer unitType,
                                                 AltSistemBirimTuruDVO subSys)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TBirim> getUnitsByName(Integer typeId, String searchText,
                                Integer level, Integer limit)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    /**
     * subUnits is declared as ArrayList<String> rather than List, so a caller holding another List
     * implementation must copy it into an ArrayList first.
     */
    List<TBirimDosyaSayisi> getFileCounts(Integer unitId,
                                          ArrayList<String> subUnits,
                                          Integer limit)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TDosyaDurusma> getHearingsBetween(Integer fileId, Calendar begin,
                                           Calendar end)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TDosyaDurusma> getHearingsByDay(Integer fileId, Calendar date,
                                        boolean active)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TDosyaDurusma> getHearings(Integer fileId)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    TDosya findFileDetails(Integer unitId, String fileNo)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    /**
     * files uses the same List<TDosya> type that the getFiles* queries return, so their results
     * can be passed directly.
     */
    List<TDosyaEvrak> getDocumentsForFiles(Integer unitId,
                                           List<TDosya> files)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    void release();

    /**
     * markDeleted, updateTags, clearAll and deleteById declare no checked exceptions, unlike
     * insert, update and remove, so the signature gives callers no checked failure to handle.
     */
    void markDeleted(Integer docId);

    void updateTags(Integer docId, ArrayList<String> tags, Integer eTagRequest);

    void clearAll();

    void deleteById(Integer docId);

    List<TDosyaEvrak> getDocuments(Integer docId,
                                   boolean includeArchived)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    TBirim getUnitByName(String deptName)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    /**
     * Like deleteFile and saveFiles, this write declares no checked exception.
     */
    void updateDate(Integer refId, Date fileDate);

    /**
     * Returns an app-level UserInfo rather than one of the tr.melvono DVO types used by the other
     * lookups.
     */
    UserInfo findRecord(String subSys,
                        Integer userId)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    /**
     * update, remove and insert accept any Object, so any value compiles; which classes they
     * accept is left to the implementation. They do not declare InstantiationException.
     */
    void update(Object alt_sistem)
            throws IllegalAccessException, InvocationTargetException,
            SQLException;

    void remove(Object record)
            throws IllegalAccessException, InvocationTargetException,
            SQLException;

    ArrayList searchFiles(Integer type,
                          Integer eTagRequests,
                          Integer letter,
                          Integer subtag,
                          String pattern)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<UserInfo> getRecords(Integer notClosed)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    ArrayList getFileItems(Integer unitId)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    /**
     * Takes no database argument, unlike onCreate, so implementers must obtain one themselves; the
     * migration classes in this package do so through dbHelper.getWritableDatabase().
     */
    void onUpgrade2();

    ArrayList getFileList(Integer fileId,
                          Integer category)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<KodlubilgiDVO> getCodeInfos(Integer userId, Integer fileId, Integer category)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TSelranoIslem> getTasksByFile(Integer docId)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TSelranoIslem> getLawyerTasks(Integer id)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    /**
     * insertWithKey is the only Object-based write that also declares InstantiationException.
     */
    void insertWithKey(Object userRecord,
                       Integer key)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    void deleteFile(Integer fileId);

    void insert(Object record)
            throws IllegalAccessException, InvocationTargetException,
            SQLException;

    void saveFiles(List<TDosya> files);

    TDosya findFileByCode(Integer fileId, String unit)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TBirim> getUnits(Integer unitId)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    TDosyaEvrak getDocument(Integer docId)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TDosya> getChildFiles(Integer fileId)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TGuncellemeLog> getUpdateLogs(Integer id)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TDosya> getAllFiles()
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TDosyaTaraf> getParties(Integer docId)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TDosyaSafahat> getPages(Integer docId)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TDosyaEvrak> getDocumentList(Integer fileId)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TDosyaEvrakImzalar> getSignatures(Integer docId)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    /**
     * Receives the database being created, so an implementation works on that instance directly
     * instead of opening its own.
     */
    void onCreate(SQLiteDatabase db);

    /**
     * The second argument is a single TDosya even though the parameter is named files.
     */
    void updateFile(Integer fileId,
                    TDosya files)
            throws IllegalAccessException, InvocationTargetException,
            SQLException;

    TSelranoIslem getLawyerTask(Integer id, String logicalRef)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;

    List<TDosyaEvrak> getArchivedDocuments(Integer id,
                                           boolean filter)
            throws IllegalAccessException, InstantiationException,
            InvocationTargetException, SQLException;
}
