/*
 * Brings the stored evrak lists of dosyas in line with the server. One list request is built per
 * dosya, each answer is parsed into evraks grouped by dosya number, and the session handler
 * compares every group with the local rows. New evraks are inserted, changed ones are reset and
 * updated, and vanished ones are deleted, each with an update-log detail row and an event to the
 * evrak action listener; the dosya list listener is told afterwards. SettingsManager's current
 * user, update log and database are shared, and the work stops at the next check once the task is
 * cancelled.
 */
package com.selrano.portal.views.tasks.sync;

import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.listeners.DosyaListListener;
import com.selrano.portal.views.tasks.listeners.EvrakActionListener;
import com.selrano.portal.views.settings.SettingsManager;
import app.client.LegalDataSource;
import app.client.ServiceFactory;
import app.model.Record;
import app.model.Response;
import app.net.util.DateUtils;
import app.net.util.DocumentTypes.LogTypes;
import app.net.util.errors.CommException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TGuncellemeLog;
import tr.melvono.db.dvo.TGuncellemeLogDetay;

public class EvrakSyncer {

	private LegalDataSource dataSource;
	private ServiceFactory serviceFactory;
	private ProgressListener progressListener;

	public EvrakSyncer(LegalDataSource dejure, ServiceFactory tendril, ProgressListener observer) {
		this.dataSource = dejure;
		this.serviceFactory = tendril;
		this.progressListener = observer;
	}

	/**
	 * A null argument syncs every dosya that findDosyaByBirim returns for the current user.
	 */
	public void syncEvraks(List<TDosya> pendingdosyasForSync) {
		try {
			TGuncellemeLog log = SettingsManager.lastUpdateLog;
			SettingsManager.clearCache();

			List<TDosya> aa = pendingdosyasForSync;
			if (aa == null)
				aa = SettingsManager.findDosyaByBirim(SettingsManager.currentUser.getUserId());

			ArrayList<Record> requests = new ArrayList<Record>();

			for (TDosya bb : aa) {
				if (TaskUyapGenelMultipleService.isCancelled())
					return;
				requests.add(dataSource.dosyaEvraklariRequest(bb));
			}

			int inc = requests.size();
			int k = 0;

			EvrakActionListener listener = (EvrakActionListener) UyapTaskManager.getInstance().getEvrakActionDispatcher().getListener();

			for (Record x : requests) {
				if (TaskUyapGenelMultipleService.isCancelled()) {
					return;
				}
				// The fetch sits outside the retry. Only a CommException raised while parsing
				// triggers the second fetch, and a second failure falls through to the outer catch
				// and ends the whole run.
				Response kekik = serviceFactory.fetch(x);

				// on a communication failure the request is sent once more
				Set<String> folderKeys;
				HashMap<String, ArrayList<TDosyaEvrak>> folders;
				try {
					ArrayList<Response> rr = new ArrayList<Response>();
					rr.add(kekik);
					folders = dataSource.parseDosyaEvraklari(rr);
					folderKeys = folders.keySet();
				} catch (CommException e) {
					kekik = serviceFactory.fetch(x);
					ArrayList<Response> rr = new ArrayList<Response>();
					rr.add(kekik);
					folders = dataSource.parseDosyaEvraklari(rr);
					folderKeys = folders.keySet();
				}

				for (String folder : folderKeys) {
					if (TaskUyapGenelMultipleService.isCancelled())
						return;
					// Each key is a dosya number. It is looked up among the current user's dosyas
					// to get the local key and id used below.
					TDosya t = SettingsManager.findDosyaByNo(SettingsManager.currentUser.getUserId(), folder);

					List<TDosyaEvrak> dbEvraks = SettingsManager.findEvrakByFlag2(t.getPkdosya_PK(), false);
					List<TDosyaEvrak> webEvraks = folders.get(folder);

					// new, changed and removed evraks plus the log entries of the changed ones
					Object[] aaa = ConnectionHolder.session.getHandler().syncLists(webEvraks, dbEvraks);
					List<TDosyaEvrak> mergedResult = (List<TDosyaEvrak>) aaa[0];
					List<TDosyaEvrak> updatedResult = (List<TDosyaEvrak>) aaa[1];
					List<TDosyaEvrak> invalidResult = (List<TDosyaEvrak>) aaa[2];
					List<TGuncellemeLogDetay> docLogs = (List<TGuncellemeLogDetay>) aaa[3];

					for (int u = 0; u < mergedResult.size(); u++) {
						if (TaskUyapGenelMultipleService.isCancelled())
							return;
						TDosyaEvrak evrak = mergedResult.get(u);
						// New evraks take the key and id of the local dosya. Their dd/MM/yyyy date
						// string is also stored as a parsed long.
						evrak.setPkdosya(t.getPkdosya_PK());
						evrak.setDosyaId(t.getDosyaId());
						evrak.setBirimEvrakTarihiLong(DateUtils.parseDate(evrak.getBirimEvrakTarihi(), "dd/MM/yyyy"));
						SettingsManager.insertEntity(evrak);
						TGuncellemeLogDetay logs = new TGuncellemeLogDetay();
						logs.setAciklama("Yeni Evrak Eklendi (" + evrak.getTuru() + " - " + evrak.getBirimEvrakNo() + " )");
						logs.setAciklamaDetay("");
						logs.setGUNCELLEME_LOG_TUR(LogTypes.evrakAdded);
						logs.setGUNCELLEME_LOG_ID(evrak.getPkevrak_PK());
						logs.setMasterpk(log.getGuncellemeid_PK());

						SettingsManager.insertEntity(logs);
						listener.onEvrakOpened(evrak);
					}

					for (int u = 0; u < updatedResult.size(); u++) {
						if (TaskUyapGenelMultipleService.isCancelled())
							return;
						TDosyaEvrak evrak = updatedResult.get(u);
						// Clearing the mime types and paths detaches the changed evrak from any
						// file that was downloaded or converted earlier.
						evrak.setMimeTypeCevirim(null);
						evrak.setOriginalpath(null);
						evrak.setCevirimpath(null);
						evrak.setCevirimextension(null);
						evrak.setMimeType(null);
						SettingsManager.updateObject(evrak);
						// The handler's log rows are paired with the changed evraks by index, so
						// docLogs must hold at least as many entries as updatedResult. These rows
						// are filled in here rather than created new.
						TGuncellemeLogDetay logs = docLogs.get(u);
						logs.setAciklama("Evrak Bilgisi Değişti (" + evrak.getTuru() + " - " + evrak.getBirimEvrakNo() + " )");
						logs.setGUNCELLEME_LOG_TUR(LogTypes.evrakChanged);
						logs.setGUNCELLEME_LOG_ID(evrak.getPkevrak_PK());
						logs.setMasterpk(log.getGuncellemeid_PK());
						SettingsManager.insertEntity(logs);

						listener.onEvrakSent(evrak);
					}

					for (int u = 0; u < invalidResult.size(); u++) {
						if (TaskUyapGenelMultipleService.isCancelled())
							return;
						TDosyaEvrak evrak = invalidResult.get(u);
						// The row is deleted before its log entry is built; the log still reads
						// the type, number and key from the in-memory object.
						SettingsManager.deleteObject(evrak);
						TGuncellemeLogDetay logs = new TGuncellemeLogDetay();
						logs.setAciklama("Evrak Silindi (" + evrak.getTuru() + " - " + evrak.getBirimEvrakNo() + " )");
						logs.setGUNCELLEME_LOG_TUR(LogTypes.evrakDeleted);
						logs.setGUNCELLEME_LOG_ID(evrak.getPkevrak_PK());
						logs.setMasterpk(log.getGuncellemeid_PK());

						SettingsManager.insertEntity(logs);
						listener.onEvrakDeleted(evrak);
					}

					((DosyaListListener) UyapTaskManager.getInstance().getDosyaListDispatcher().getListener())
							.onDosyaSelected(SettingsManager.findDosyaByNo(SettingsManager.currentUser.getUserId(), folder));
				}
				// Progress counts requests, not folders. One request may yield several folders but
				// adds only one step, so the second of eight requests reports 25.
				k++;
				progressListener.onProgress((k * 100) / inc);
			}

			if (TaskUyapGenelMultipleService.isCancelled())
				return;
			SettingsManager.closeDb();
		} catch (Exception e) {
			ErrorReporter.report(e, getClass().getName());
		} finally {
			SettingsManager.resetDb();
		}
	}
}
