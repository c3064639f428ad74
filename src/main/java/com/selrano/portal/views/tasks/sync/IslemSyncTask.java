/*
 * Fetches TSelranoIslem rows, either for one given islem or the full list, and merges them into
 * the local database. Each request record is fetched and parsed, with one extra fetch if parsing
 * throws CommException. Each parsed islem is matched by user id and isEmirNo and compared through
 * the session handler's syncObject. When it changed, it is inserted or updated, and a
 * TGuncellemeLogDetay tied to the last update log is stored. The listener is told of each new or
 * changed islem, and onIslemStarted is called after closeDb.
 */
package com.selrano.portal.views.tasks.sync;

import app.client.LegalDataSource;
import app.client.ServiceFactory;
import app.model.Record;
import app.model.Response;
import app.net.util.DocumentTypes;
import app.net.util.errors.CommException;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.listeners.IslemListener;

import java.util.ArrayList;

import tr.melvono.db.dvo.TSelranoIslem;
import tr.melvono.db.dvo.TGuncellemeLog;
import tr.melvono.db.dvo.TGuncellemeLogDetay;

public class IslemSyncTask {

	private LegalDataSource repository;
	private ServiceFactory converter;
	private ProgressListener progress;

	public IslemSyncTask(LegalDataSource repository, ServiceFactory converter,
			ProgressListener progress) {
		this.repository = repository;
		this.converter = converter;
		this.progress = progress;
	}

	public void syncIslemler(TSelranoIslem islem) {

		try {
			TGuncellemeLog log = SettingsManager.lastUpdateLog;
			SettingsManager.clearCache();

			ArrayList<Record> records;

			// A non-null islem selects selranoIslemTekKayitRequests for it; null selects
			// selranoIslemleriRequests.
			if (islem != null) {
				records = repository.selranoIslemTekKayitRequests(islem);
			} else {
				records = repository.selranoIslemleriRequests();
			}

			int count = records.size();
			int currIndex = 0;

			ArrayList<Response> respList;

			IslemListener islemListener = (IslemListener) UyapTaskManager.getInstance().getIslemDispatcher().getListener();

			for (Record rec : records) {
				
				if(TaskUyapGenelMultipleService.isCancelled()){return ;}
				Response resp = converter.fetch(rec);
				ArrayList<TSelranoIslem> beyanlar;

				try {
					respList = new ArrayList<>();
					respList.add(resp);
					beyanlar = repository.parseSelranoIslemleri(respList);
				} catch (CommException ex) {

					resp = converter.fetch(rec);
					respList = new ArrayList<>();
					respList.add(resp);
					beyanlar = repository.parseSelranoIslemleri(respList);
				}
				for (TSelranoIslem yeniIslemBeyan : beyanlar) {
					if(TaskUyapGenelMultipleService.isCancelled()){return ;}
					// The stored islem is matched by the current user id and isEmirNo; if none
					// exists, a fresh row carrying those two values is compared instead, and its
					// null key marks it as new.
					TSelranoIslem oldIslem = SettingsManager.findIslem( SettingsManager.currentUser.getId(), yeniIslemBeyan.getIsEmirNo());
					if(oldIslem==null){
						oldIslem = new TSelranoIslem();
						oldIslem.setKULLANICI_ID(SettingsManager.currentUser.getId());
						oldIslem.setIsEmirNo(yeniIslemBeyan.getIsEmirNo());
					}

					// Element 0 of the result is the Boolean change flag and element 1 is the
					// detail row.
					Object[] result = ConnectionHolder.session.getHandler().syncObject(yeniIslemBeyan,oldIslem);
					boolean changed = (Boolean) result[0];
					TGuncellemeLogDetay detay = (TGuncellemeLogDetay) result[1];
					if (changed) {
						
						// A non-empty evrakId turns evrakAlinsin on; a null or empty one turns it
						// off.
						if(yeniIslemBeyan.getEvrakId()!=null && yeniIslemBeyan.getEvrakId().length()>0)
							 oldIslem.setEvrakAlinsin(DocumentTypes.ToggleCodes.toggleOn);
						else
							 oldIslem.setEvrakAlinsin(DocumentTypes.ToggleCodes.toggleOff);
						
						
						// insertEntity runs before the detail reads getPkislem_PK, so the logged
						// id is the value after that call.
						if (oldIslem.getPkislem_PK() == null){
							// New rows are also flagged YENIISLEM on before the insert.
							oldIslem.setYENIISLEM(DocumentTypes.ToggleCodes.toggleOn);
							SettingsManager.insertEntity(oldIslem);
							detay.setAciklama("Yeni İş Emri Eklendi");
							detay.setAciklamaDetay(oldIslem.getName()+" ("+oldIslem.getIsEmirNo()+" )");
							detay.setGUNCELLEME_LOG_TUR(DocumentTypes.ProcessCodes.newIslem);
							detay.setGUNCELLEME_LOG_ID(oldIslem.getPkislem_PK());
						
							islemListener.onIslemCompleted(oldIslem);
							
						}else {
							SettingsManager.updateObject(oldIslem);
							detay.setAciklama("İş Emri Değişti " + oldIslem.getName()+" ("+oldIslem.getIsEmirNo()+" )");
							detay.setGUNCELLEME_LOG_TUR(DocumentTypes.ProcessCodes.changedIslem);
							detay.setGUNCELLEME_LOG_ID(oldIslem.getPkislem_PK());
							
							islemListener.onIslemResult(oldIslem);
							
						}
						// log is read only here, so a null log throws only once some islem has
						// changed.
						detay.setMasterpk(log.getGuncellemeid_PK());
						SettingsManager.insertEntity(detay);
					}

				}

				currIndex++;
				// Percentage of records handled; 3 records give 33, 66 and 100.
				progress.onProgress(currIndex * 100 / count);
			}

			if(TaskUyapGenelMultipleService.isCancelled()){return ;}
			SettingsManager.closeDb();
			// Reached only after a run with no cancel and no exception.
			islemListener.onIslemStarted();
		} catch (Exception e) {
			ErrorReporter.report(e, this.getClass().getName());
		}finally{
			SettingsManager.resetDb();
		}
	}

}
