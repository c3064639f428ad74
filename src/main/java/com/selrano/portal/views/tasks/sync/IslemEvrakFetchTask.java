/*
 * Downloads the evrak content for a given list of TSelranoIslem rows and stores each one as a file
 * and a TDosyaEvrak row. syncIslemEvraklar builds one request per islem, then fetches each. For
 * each response it finds the evrak and islem by the response record's rank, writes the bytes under
 * the operations directory, inserts or updates the evrak and links it to the islem with
 * evrakAlinsin off. Listener calls follow each stored islem, each text response and the end of a
 * full run. collectIslemKeys is a separate helper that packs one islem's key and evrakId into
 * one-element lists.
 */
package com.selrano.portal.views.tasks.sync;

import android.util.Log;

import app.client.LegalDataSource;
import app.client.ServiceFactory;
import app.model.Record;
import app.model.Response;
import app.net.util.DocumentTypes;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.listeners.IslemListener;
import com.selrano.portal.views.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tr.melvono.db.dvo.TSelranoIslem;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TGuncellemeLog;

public class IslemEvrakFetchTask {

	private LegalDataSource repository;
	private ServiceFactory converter;
	private ProgressListener progress;

	public IslemEvrakFetchTask(LegalDataSource repository,
			ServiceFactory converter, ProgressListener progress) {
		this.repository = repository;
		this.converter = converter;
		this.progress = progress;
	}

	public void syncIslemEvraklar(List<TSelranoIslem> tmp) {

		// tmp must not be null; an empty list skips every fetch and still reaches closeDb and
		// onIslemStarted.
		try {
			TGuncellemeLog log = SettingsManager.lastUpdateLog;
			SettingsManager.clearCache();

			ArrayList<Record> records=new ArrayList<>();
			for (TSelranoIslem islem : tmp) {
				if(TaskUyapGenelMultipleService.isCancelled()){return ;}
				Record a1Rec = repository.selranoIslemEvrakIcerikRequest(islem);
				records.add(a1Rec);
			}
		
			int count = records.size();
			int currIndex = 0;

			// A dispatcher listener that is not an IslemListener fails this cast before any fetch.
			IslemListener islemListener = (IslemListener) UyapTaskManager.getInstance().getIslemDispatcher().getListener();
			
			for(Record rec:records){
				if(TaskUyapGenelMultipleService.isCancelled()){return ;}
				Response resp = converter.fetch(rec);
				// The single response is wrapped in a one-element list, so the inner loop runs
				// once per record.
				ArrayList<Response> respList=new ArrayList<>();
				respList.add(resp);
				
				for(Response resp2:respList){
					if(TaskUyapGenelMultipleService.isCancelled()){return ;}
                 
					// A failure for one response is only logged, so later records still run and
					// progress still advances.
					try {
						
						
						TDosyaEvrak evrak = SettingsManager.findEvrak(resp2.getRecord().getRank());
						// Both rows are found by the response record's rank, the islem by its int
						// value as the entity key; if no islem matches, its first use throws and
						// the inner catch logs it.
						TSelranoIslem islem = (TSelranoIslem) SettingsManager.findEntity(TSelranoIslem.class,resp2.getRecord().getRank().intValue());
							
					
						
						if (evrak == null) {
							evrak = new TDosyaEvrak();
							evrak.setPkislem(islem.getPkislem_PK());
							evrak.setEvrakId(islem.getEvrakId());
						}

						evrak.setMimeType(resp2.getContentType());
						evrak.setContent_EXTRA(resp2.getHeader());
						// The path depends only on evrakId, so the same evrakId always maps to the
						// same file.
						evrak.setOriginalpath(FileUtils.getOperationsDir() + "/"
								+ evrak.getEvrakId());

						// An HTML body that isSessionError accepts, or any text body, skips the
						// file write and database writes; continue only ends the one-element inner
						// loop, so progress still counts the record.
						if (evrak.getContent_EXTRA() != null
								&& evrak.getMimeType().toLowerCase()
										.contains(DocumentTypes.MimeTypes.htmlMime[0])) {
							String html = new String(
									evrak.getContent_EXTRA(), "UTF-8");
							if (ConnectionHolder.session.isSessionError(html)) {
								continue;
							}
                        }else if (evrak.getContent_EXTRA() != null && evrak.getMimeType().toLowerCase().contains(DocumentTypes.MimeTypes.txtMime[0])) {

							islemListener.onIslemCancelled();
							continue;
						}
                        FileUtils.writeBytes(new File(evrak.getOriginalpath()),resp2.getHeader());
					
						if (evrak.getPkevrak_PK() == null) {
							SettingsManager.insertEntity(evrak);
						}else{
							SettingsManager.updateObject(evrak);
						}

						// The evrak key is read after the insert or update above.
						islem.setPkevrak_EXTRA(evrak.getPkevrak_PK());
						islem.setEvrakAlinsin(DocumentTypes.ToggleCodes.toggleOff);
						SettingsManager.updateObject(islem);
						
						islemListener.onIslemFailed(islem);
						
					
					} catch (Exception e) {
						 Log.e(this.getClass().getName(),"HATA",e);
					}

				}
				
				currIndex++;
				// Percentage of records handled; 2 records give 50 and then 100.
				progress.onProgress(currIndex * 100 / count);
				
			}   
			
			if(TaskUyapGenelMultipleService.isCancelled()){return ;}
			
			SettingsManager.closeDb();
			// onIslemStarted is called only after closeDb, so a cancel or an exception skips it.
			islemListener.onIslemStarted();
		} catch (Exception e) {
			ErrorReporter.report(e, this.getClass().getName());
		} finally {
			SettingsManager.resetDb();
		}
	}

	
	
	/**
	 * Returns a two-element array: index 0 holds a one-element list with the islem's primary key,
	 * and index 1 holds a one-element list with its evrakId.
	 */
	public static Object[] collectIslemKeys(TSelranoIslem islem){
		Object[] resp=new Object[2];
			ArrayList<Integer> pkislemList=new ArrayList<>();
			pkislemList.add(islem.getPkislem_PK());
			
			ArrayList<String> btsNoList=new ArrayList<>();
			btsNoList.add(islem.getEvrakId());
		
		
		resp[0]=pkislemList;
		resp[1]=btsNoList;
		
		return resp;
	}
	
	
}
