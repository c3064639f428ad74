/*
 * Downloads and stores the safahat entries for a list of dosya records. syncSafahat first builds
 * one request Record per dosya through the repository. It then fetches each record with the
 * converter and passes the record and its response to saveSafahat, which parses the response,
 * deletes that dosya's stored history and inserts the parsed entries. Progress is reported after
 * each save, and TaskUyapGenelMultipleService.isCancelled is checked before each request, fetch
 * and insert, so a cancel returns early without reaching closeDb. SettingsManager's static current
 * user and database calls are shared with the other sync tasks, and resetDb runs on every exit.
 */
package com.selrano.portal.views.tasks.sync;

import app.client.LegalDataSource;
import app.client.ServiceFactory;
import app.model.Link;
import app.model.Record;
import app.model.Response;
import app.parser.DataParseException;
import app.net.util.errors.CommException;
import app.net.util.errors.PortalSessionException;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.listeners.DosyaListListener;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaSafahat;
import tr.melvono.db.dvo.TGuncellemeLog;

public class DosyaSafahatSyncTask {

	private LegalDataSource repository;
	private ServiceFactory converter;
	private ProgressListener progress;

	public DosyaSafahatSyncTask(LegalDataSource repository,
			ServiceFactory converter, ProgressListener progress) {
		this.repository = repository;
		this.converter = converter;
		this.progress = progress;
	}

	public void syncSafahat(List<TDosya> dosyaList) {

		try {
			 TGuncellemeLog log = SettingsManager.lastUpdateLog;
			 SettingsManager.clearCache();

			// A null list is replaced by the dosya that findDosyaByBirim returns for the current
			// user's id.
			if (dosyaList == null) {
     
				dosyaList = SettingsManager.findDosyaByBirim(SettingsManager.currentUser.getId());
			}
			// The listener hears about the whole list, with true, before any request is built; a
			// listener of another type fails the cast and the run ends in the catch.
			DosyaListListener dosyaListener = (DosyaListListener) UyapTaskManager.getInstance().getDosyaListDispatcher().getListener();
			dosyaListener.onDosyaListLoaded(dosyaList, true);
			
		    
		    // All requests are built, in list order, before the first fetch, so a cancel while
		    // building returns before anything is fetched or saved.
		    ArrayList<Record> records=new ArrayList<>();
			for (TDosya dosya : dosyaList) {
				if(TaskUyapGenelMultipleService.isCancelled()){return ;}
				Record a1Rec = repository.dosyaSafahatlariRequest(dosya);
				records.add(a1Rec);
			}
		
			// With an empty dosya list the fetch loop never runs, so the division by count below
			// is never reached.
			int count = records.size();
			int currIndex = 0;
		
		
			
			for(Record rec:records){
				if(TaskUyapGenelMultipleService.isCancelled()){return ;}
				Response resp = converter.fetch(rec);
		
				saveSafahat(rec,resp);
				currIndex++;
				// Integer percentage of records saved; with 3 records the listener gets 33, 66 and
				// 100.
				progress.onProgress(currIndex * 100 / count);
			}
		
			if(TaskUyapGenelMultipleService.isCancelled()){return ;}

			// closeDb is reached only when no cancel or exception happened.
			SettingsManager.closeDb();
		} catch (Exception e) {
			// Any exception, including every one declared by saveSafahat, ends the whole run;
			// after reporting, progress.onStart is called.
			ErrorReporter.report(e, this.getClass().getName());
			progress.onStart();
		}finally{
			// resetDb runs after success, cancel and failure alike.
			SettingsManager.resetDb();
		}
	}

	/**
	 * Parses one response, wrapped in a one-element list, and writes each resulting entry list for
	 * the dosya named by the request record.
	 */
	private void saveSafahat(Record a1Rec,Response resp)
			throws DataParseException, CommException,
			PortalSessionException, IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException, SQLException, JSONException {

		ArrayList<Response> respList=new ArrayList<>();
		respList.add(resp);
		ArrayList<ArrayList<TDosyaSafahat>> reso = repository.parseDosyaSafahatlari(respList);
		int cnt = 0;
		for (ArrayList<TDosyaSafahat> beyanlarList : reso) {
			if(TaskUyapGenelMultipleService.isCancelled()){return ;}
			Response rec2 = respList.get(cnt);
			// The dosya number is the href of the request record's first item, which must be a
			// Link; if findDosyaByNoRaw finds nothing, the next line throws and syncSafahat's
			// catch ends the run.
			String dosyaNo = ((Link) a1Rec.getItems().get(0)).getHref();
			TDosya dosya = SettingsManager.findDosyaByNoRaw(SettingsManager.currentUser.getId(),dosyaNo);
			// History is deleted before the inserts, so a cancel inside the inner loop leaves this
			// dosya with only the entries inserted so far.
			SettingsManager.deleteFileHistory(dosya.getPkdosya_PK());
			for (TDosyaSafahat beyan : beyanlarList) {
				if(TaskUyapGenelMultipleService.isCancelled()){return ;}
				// Each entry gets the local dosya's key and id before it is passed to
				// insertEntity.
				beyan.setPkdosya(dosya.getPkdosya_PK());
				beyan.setDosyaId(dosya.getDosyaId());
				SettingsManager.insertEntity(beyan);
			}

			// cnt keeps the respList index in step with the parsed lists.
			cnt++;

		}

	}

}
