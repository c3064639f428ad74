/*
 * Downloads evrak content for every TSelranoIslem that findSelranoIslemler returns for the current
 * user and stores each as a file and a TDosyaEvrak row. Requests are built for the whole list
 * first, then each one is fetched. The response record's rank selects the stored evrak and islem,
 * and the bytes go to a file under the operations directory. The evrak is then inserted or updated
 * and linked back to the islem with evrakAlinsin off, and the listener is told about that islem.
 * Cancel checks return early without closeDb; resetDb runs on every exit.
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

public class IslemEvrakSyncTask {

	private LegalDataSource repository;
	private ServiceFactory converter;
	private ProgressListener progress;


	public IslemEvrakSyncTask(LegalDataSource repository,
			ServiceFactory converter, ProgressListener progress) {
		this.repository = repository;
		this.converter = converter;
		this.progress = progress;
	}

	public void syncIslemEvraklar() {

		try {
			TGuncellemeLog log = SettingsManager.lastUpdateLog;
			SettingsManager.clearCache();

			// An empty list skips every fetch and still reaches closeDb.
			List<TSelranoIslem> tmp = SettingsManager
					.findSelranoIslemler(SettingsManager.currentUser.getId());
			
			
			// All requests are built before the first fetch, so a cancel here returns before
			// anything is stored.
			ArrayList<Record> records=new ArrayList<>();
			for (TSelranoIslem islem : tmp) {
				if(TaskUyapGenelMultipleService.isCancelled()){return ;}
				Record a1Rec = repository.selranoIslemEvrakIcerikRequest(islem);
				records.add(a1Rec);
			}
		
			int count = records.size();
			int currIndex = 0;

			for(Record rec:records){
				
				if(TaskUyapGenelMultipleService.isCancelled()){return ;}
				
				
				Response resp = converter.fetch(rec);
				ArrayList<Response> respList=new ArrayList<>();
				respList.add(resp);
				
				for(Response resp2:respList){
					if(TaskUyapGenelMultipleService.isCancelled()){return ;}
                 
					// A failure for one response is only logged, so the remaining records continue
					// and progress still advances.
					try {
						
						TDosyaEvrak evrak = SettingsManager.findEvrak(resp2.getRecord().getRank());
						// Rank serves as both the evrak lookup value and, as an int, the islem
						// entity key; if no islem matches, its first use throws and the inner
						// catch logs it.
						TSelranoIslem islem = (TSelranoIslem) SettingsManager.findEntity(TSelranoIslem.class,resp2.getRecord().getRank().intValue());
							
					
						
						// A new evrak takes its islem key and evrakId from the islem; an existing
						// one keeps its own.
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
						// A skipped HTML page leaves the file already on disk as it is.
						if (evrak.getContent_EXTRA() != null
								&& evrak.getMimeType().toLowerCase()
										.contains(DocumentTypes.MimeTypes.htmlMime[0])) {
							String html = new String(
									evrak.getContent_EXTRA(), "UTF-8");
							// When isSessionError accepts the HTML, the evrak and islem rows are left
							// unchanged.
							if (ConnectionHolder.session.isSessionError(html)) {
								continue;
							}
                        }
						FileUtils.writeBytes(new File(evrak.getOriginalpath()),
								resp2.getHeader());
					
						// A null evrak key selects insertEntity, otherwise updateObject is used.
						// The islem reads the evrak key only after this call.
						if (evrak.getPkevrak_PK() == null) {
							SettingsManager.insertEntity(evrak);
						}else{
							SettingsManager.updateObject(evrak);
						}

						islem.setPkevrak_EXTRA(evrak.getPkevrak_PK());
						islem.setEvrakAlinsin(DocumentTypes.ToggleCodes.toggleOff);
						SettingsManager.updateObject(islem);
						
						// The listener is looked up once for each stored islem; a failed cast here
						// is logged by the inner catch after the rows were already written.
						IslemListener islemListener = (IslemListener) UyapTaskManager.getInstance().getIslemDispatcher().getListener();
						islemListener.onIslemProgress(islem);
						
					} catch (Exception e) {
						 Log.e(this.getClass().getName(),"HATA",e);
					}

				}
				
				
				
				
				
				currIndex++;
				// Percentage of records handled; 4 records give 25, 50, 75 and 100.
				progress.onProgress(currIndex * 100 / count);
			
			}   
			
			
			if(TaskUyapGenelMultipleService.isCancelled()){return ;}
			
			// closeDb is reached only when no cancel or outer exception happened.
			SettingsManager.closeDb();
		} catch (Exception e) {
			ErrorReporter.report(e, this.getClass().getName());
		} finally {
			SettingsManager.resetDb();
		}
	}

	
	
}
