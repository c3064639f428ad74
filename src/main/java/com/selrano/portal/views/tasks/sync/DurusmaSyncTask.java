/*
 * Fetches durusma entries for the current user and merges them into the local database.
 * syncDurusmalar fetches and parses every record from durusmaGunleriRequests and drops duplicates
 * by equals. For each entry that matches a local dosya, it compares the entry through the session
 * handler's syncObject with a stored entry of the same tarihSaat and writes a TGuncellemeLogDetay
 * when it changed. The collected entries are inserted only at the end, after updateDate stores the
 * date read from the first record. Cancel checks along the way return without those final writes,
 * and resetDb runs on every exit.
 */
package com.selrano.portal.views.tasks.sync;

import android.util.Log;

import app.client.LegalDataSource;
import app.client.ServiceFactory;
import app.model.Link;
import app.model.Record;
import app.model.Response;
import app.net.util.DateUtils;
import app.net.util.DocumentTypes;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.listeners.DurusmaListener;

import java.util.ArrayList;
import java.util.Date;

import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaDurusma;
import tr.melvono.db.dvo.TGuncellemeLog;
import tr.melvono.db.dvo.TGuncellemeLogDetay;

public class DurusmaSyncTask {

	private LegalDataSource repository;
	private ServiceFactory converter;
	private ProgressListener progress;

	public DurusmaSyncTask(LegalDataSource repository,
			ServiceFactory converter, ProgressListener progress) {
		this.repository = repository;
		this.converter = converter;
		this.progress = progress;
	}

	public void syncDurusmalar() {

			try {
			 // The update log read here becomes the master of every detail row written below.
			 TGuncellemeLog log = SettingsManager.lastUpdateLog;
			 SettingsManager.clearCache();


			ArrayList<Record> records = repository.durusmaGunleriRequests();
			int count = records.size();
			int currIndex = 0;
			
			
			ArrayList<TDosyaDurusma> allDurusmaListesi=new ArrayList<TDosyaDurusma>();
			ArrayList<TDosyaDurusma> durusmaProcessList=new ArrayList<TDosyaDurusma>();
		
			// The first record's first item must be a Link whose href is a date in dd.MM.yyyy
			// form; an empty records list throws here and the run ends in the catch.
			String rank = ((Link) records.get(0).getItems().get(0)).getHref();
			Date durusmaNext = DateUtils.parseDate(rank,"dd.MM.yyyy");
			// durusmaNext, with its hours and minutes zeroed, is both the date passed to
			// findDurusmalarByDate and the date stored by updateDate.
			durusmaNext.setHours(0);
			durusmaNext.setMinutes(0);
			
			DurusmaListener durusmaListener = (DurusmaListener) UyapTaskManager.getInstance().getDurusmaDispatcher().getListener();

			for(Record rec:records){
				if(TaskUyapGenelMultipleService.isCancelled()){return ;}
				Response resp = converter.fetch(rec);
				
				ArrayList<TDosyaDurusma> beyanlar = repository.parseDurusmalar(resp);
				durusmaProcessList.addAll(beyanlar);
				currIndex++;
				// Fetching fills the bar only up to 90 percent; 4 records give 22, 45, 67 and 90,
				// and the last 10 is reported after the comparison loop.
				progress.onProgress(currIndex * 90 / count);
			
			} 
			
			
			// Keeps the first of any entries that are equal by equals, in fetch order.
			ArrayList<TDosyaDurusma> allduruzmalar=new ArrayList<TDosyaDurusma>();
			for (TDosyaDurusma dosyaDurusma : durusmaProcessList) {
				if (!allduruzmalar.contains(dosyaDurusma)) {
					allduruzmalar.add(dosyaDurusma);
				}
			}
			for (TDosyaDurusma dosyaDurusma : allduruzmalar) {
				if(TaskUyapGenelMultipleService.isCancelled()){return ;}
				
				
				// tarihSaat must be in yyyy-MM-dd HH:mm form, a pattern that differs from the
				// dd.MM.yyyy of the first record.
				dosyaDurusma.setTarihSaatCevirim(DateUtils.parseDate(dosyaDurusma.getTarihSaat(), "yyyy-MM-dd HH:mm"));
				dosyaDurusma.setKULLANICI_ID(SettingsManager.currentUser.getId());
				
				
				// The entry's dosyaId is looked up as a dosya number; an entry with no match is
				// only logged and skips the comparison, but it is still inserted at the end.
				TDosya dosya = SettingsManager.findDosyaByNoRaw(SettingsManager.currentUser.getId(),dosyaDurusma.getDosyaId());
				
				if(dosya!=null)
					dosyaDurusma.setPkdosya(dosya.getPkdosya_PK());
				else{
					Log.i("DURUSMA", "dosya bilgisi bulunamadi");
				}
				
				
				
				
				if(dosya!=null){
					ArrayList<TDosyaDurusma> oldDurusmalar=SettingsManager.findDurusmalarByDate(SettingsManager.currentUser.getId(),dosyaDurusma.getDosyaId(),durusmaNext);
					
	 			
					TDosyaDurusma oldDurusma=null;
	 				// A stored entry counts as the same only when its tarihSaat string equals the
	 				// new one; the first such candidate wins.
	 				for(int i=0;i<oldDurusmalar.size();i++){
	 					TDosyaDurusma candidate=oldDurusmalar.get(i);
	 					if(candidate.getTarihSaat()!=null && candidate.getTarihSaat().equals(dosyaDurusma.getTarihSaat()) ){
	 						oldDurusma=candidate;
	 						break;
	 					}
	 				}
					
					// With no match, a fresh entry that holds only the user id is compared, and
					// its null key later marks the change as new.
					if(oldDurusma==null){
						oldDurusma=new TDosyaDurusma();
						oldDurusma.setKULLANICI_ID(SettingsManager.currentUser.getId());
					}
					
					
					
					// Element 0 of the result is the Boolean change flag and element 1 is the
					// detail row to log.
					Object[] result = ConnectionHolder.session.getHandler().syncObject(dosyaDurusma,oldDurusma);
					boolean changed=(Boolean) result[0];
					TGuncellemeLogDetay detay=(TGuncellemeLogDetay) result[1];
					
					if(changed){
						// A null key on the old entry means it was never stored, so the detail is
						// logged as a new durusma; otherwise it is logged as a changed one.
						if(oldDurusma.getPkdurusma_PK()==null){
							detay.setAciklama("Yeni Duruşma Günü Eklendi");
							detay.setAciklamaDetay(dosyaDurusma.getTarihSaat()+" ("+dosya.getDosyaNo()+" )");
							detay.setGUNCELLEME_LOG_TUR(DocumentTypes.ProcessCodes.newDurusma);
							detay.setGUNCELLEME_LOG_ID(oldDurusma.getPkdurusma_PK());
							durusmaListener.onDurusmaAdded(dosyaDurusma);
						}else{
							detay.setAciklama("Duruşma Günü Değişti");
							detay.setGUNCELLEME_LOG_TUR(DocumentTypes.ProcessCodes.changedDurusma);
							detay.setGUNCELLEME_LOG_ID(oldDurusma.getPkdurusma_PK());
							
							durusmaListener.onDurusmaRemoved(dosyaDurusma);
						}
						detay.setMasterpk(log.getGuncellemeid_PK());
						SettingsManager.insertEntity(detay);
					}
				}
				
			
				
				allDurusmaListesi.add(dosyaDurusma);
			}
			
			// Reports the remaining 10 percent before the final writes.
			progress.onProgress(100);
			if(TaskUyapGenelMultipleService.isCancelled()){return ;}
			// The date and all entries are written only after every entry was compared, so an
			// earlier cancel or exception leaves them unwritten, while detail rows already
			// inserted in the loop stay.
			SettingsManager.updateDate(SettingsManager.currentUser.getId(),durusmaNext);
			for (TDosyaDurusma dosyaDurusma : allDurusmaListesi) {
				SettingsManager.insertEntity(dosyaDurusma);
			}

			if(TaskUyapGenelMultipleService.isCancelled()){return ;}
			SettingsManager.closeDb();
		} catch (Exception e) {
			ErrorReporter.report(e, this.getClass().getName());
		}finally{
			SettingsManager.resetDb();
		}
	}

}
