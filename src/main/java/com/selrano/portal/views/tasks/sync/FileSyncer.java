/*
 * Refreshes the current user's stored dosyas from the per-birim file lists on the server. Requests
 * are built per birim, with a different request type for open and closed lists. Each answer is
 * parsed into dosya lists, each dosya is matched with a local row by number and compared by the
 * session handler, then inserted, updated or only re-stamped, with log rows and birim listener
 * events for real changes. After all answers, the dosyas that findDosyasByCounts picks for the
 * current update are marked closed; SettingsManager's user, update log and database are shared,
 * and every loop checks for cancellation.
 */
package com.selrano.portal.views.tasks.sync;

import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.listeners.BirimDosyaListener;
import com.selrano.portal.views.settings.SettingsManager;
import app.client.LegalDataSource;
import app.client.ServiceFactory;
import app.model.Record;
import app.model.Response;
import app.net.util.DocumentTypes.LogTypes;
import app.net.util.DocumentTypes.ToggleCodes;
import app.net.util.errors.CommException;

import java.util.ArrayList;
import java.util.List;

import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TBirimDosyaSayisi;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TGuncellemeLogDetay;

public class FileSyncer {

	private LegalDataSource dataSource;
	private ServiceFactory serviceFactory;
	private ProgressListener progressListener;
	/**
	 * Fetched once when the syncer is built and used for every event below.
	 */
	private BirimDosyaListener birimDosyaListener;

	public FileSyncer(LegalDataSource dejure, ServiceFactory tendril, ProgressListener observer) {
		this.dataSource = dejure;
		this.serviceFactory = tendril;
		this.progressListener = observer;
		birimDosyaListener = (BirimDosyaListener) UyapTaskManager.getInstance().getBirimDosyaDispatcher().getListener();
	}

	/**
	 * A null argument takes the birims from the stored counts. Otherwise each given birim's
	 * getKapalimi decides between the closed-list and the open-list request. Exceptions end the
	 * run through ErrorReporter, and resetDb runs on every exit.
	 */
	public void syncFiles(List<TBirimDosyaSayisi> pendingBirimlerForSync) {
		try {
			SettingsManager.clearCache();
			ArrayList<Record> requests = new ArrayList<Record>();
			// The units whose open list was asked for: only their open files can be found closed.
			List<TBirimDosyaSayisi> openAsked = pendingBirimlerForSync == null ? null : new ArrayList<TBirimDosyaSayisi>();

			if (pendingBirimlerForSync == null) {
				// Counts stored with toggleOff get the open-list request and those with toggleOn
				// get the closed-list request. On this path openAsked stays null.
				List<TBirimDosyaSayisi> opened = SettingsManager.findBirimDosyaSayisi(SettingsManager.currentUser.getUserId(), null, ToggleCodes.toggleOff);
				List<TBirimDosyaSayisi> closed = SettingsManager.findBirimDosyaSayisi(SettingsManager.currentUser.getUserId(), null, ToggleCodes.toggleOn);

				for (TBirimDosyaSayisi b : opened) {
					if (TaskUyapGenelMultipleService.isCancelled()) {
						return;
					}
					requests.add(dataSource.birimDosyalariRequest(b));
				}

				for (TBirimDosyaSayisi b : closed) {
					if (TaskUyapGenelMultipleService.isCancelled()) {
						return;
					}
					requests.add(dataSource.birimDosyalariKapaliRequest(b));
				}

			} else {
				for (TBirimDosyaSayisi b : pendingBirimlerForSync) {
					if (b.getKapalimi() == ToggleCodes.toggleOn)
						requests.add(dataSource.birimDosyalariKapaliRequest(b));
					else {
						requests.add(dataSource.birimDosyalariRequest(b));
						openAsked.add(b);
					}
				}
			}

			int inc = requests.size();
			int k = 0;

			for (Record x : requests) {
				ArrayList<ArrayList<TDosya>> cases;
				ArrayList<Response> responses;
				if (TaskUyapGenelMultipleService.isCancelled())
					return;
				Response kekik = serviceFactory.fetch(x);

				// on a communication failure the request is sent once more
				try {
					responses = new ArrayList<Response>();
					responses.add(kekik);
					cases = dataSource.parseDosyaListesiJson(responses);
				} catch (CommException cmx) {
					kekik = serviceFactory.fetch(x);
					responses = new ArrayList<Response>();
					responses.add(kekik);
					cases = dataSource.parseDosyaListesiJson(responses);
				}

				// index selects the answer whose request names the birim. It advances only after a
				// non-null list.
				int index = 0;
				for (ArrayList<TDosya> r : cases) {
					if (TaskUyapGenelMultipleService.isCancelled())
						return;

					// The birim is resolved from the href of the first item in that answer's
					// request record.
					TBirim b = SettingsManager.findBirimByName(responses.get(index).getRecord().getItems().get(0).getHref());

					if (r == null)
						continue;

					for (TDosya t : r) {
						if (TaskUyapGenelMultipleService.isCancelled())
							return;

						// Matching is by dosya number within the current user. An existing row is
						// reloaded by its key, so the save works on the stored entity.
						TDosya y = SettingsManager.findDosyaByNo(SettingsManager.currentUser.getUserId(), t.getDosyaId());
						if (y == null) {
							y = new TDosya();
							y.setKULLANICI_ID(SettingsManager.currentUser.getUserId());
							y.setPkbirim(b.getPkbirim_PK());
						} else
							y = (TDosya) SettingsManager.findEntity(TDosya.class, y.getPkdosya_PK().intValue());
						// Every dosya seen in this run gets the current update id and is saved in
						// both branches, whether or not anything else changed. The closing step
						// below is given that same id.
						y.setGUNCELLEMEID(SettingsManager.lastUpdateLog.getGuncellemeid_PK());
						// Returns whether the local copy changed and the log detail row to store
						// for that change.
						Object[] result = ConnectionHolder.session.getHandler().syncObject(t, y);

						boolean isUpdated = (Boolean) result[0];
						TGuncellemeLogDetay detay = (TGuncellemeLogDetay) result[1];

						if (isUpdated) {
							if (TaskUyapGenelMultipleService.isCancelled())
								return;

							// A null key marks a row that is not yet stored. It is flagged new and
							// inserted, and its log id is read only after the insert.
							if (y.getPkdosya_PK() == null) {
								y.setYENIDOSYA(ToggleCodes.toggleOn);
								birimDosyaListener.onBirimDosyaUpdated(b, t);

								SettingsManager.insertEntity(y);
								detay.setAciklama(y.getBirimAdi() + " (" + y.getDosyaNo() + ") Dosyası Yeni Eklendi");
								detay.setAciklamaDetay("");
								detay.setGUNCELLEME_LOG_TUR(LogTypes.dosyaAdded);
								detay.setGUNCELLEME_LOG_ID(y.getPkdosya_PK());
							} else {
								SettingsManager.updateObject(y);
								detay.setAciklama(y.getBirimAdi() + " (" + y.getDosyaNo() + ") Dosyasında Değişiklik Oldu");
								detay.setGUNCELLEME_LOG_TUR(LogTypes.dosyaChanged);
								detay.setGUNCELLEME_LOG_ID(y.getPkdosya_PK());
								birimDosyaListener.onBirimDosyaRemoved(b, t);
							}

							detay.setMasterpk(SettingsManager.lastUpdateLog.getGuncellemeid_PK());
							SettingsManager.insertEntity(detay);
						} else
							SettingsManager.updateObject(y);
					}
					index++;
				}
				k++;
				// One progress step per request: with five requests, the third reports 3*100/5 =
				// 60.
				progressListener.onProgress((k * 100) / inc);
			}

			if (TaskUyapGenelMultipleService.isCancelled())
				return;

			// The dosyas chosen here are treated as closed. On the null path openAsked is null; on
			// the explicit path it holds only the birims whose open list was requested.
			List<TDosya> kapanansPool = SettingsManager.findDosyasByCounts(SettingsManager.currentUser.getUserId(),
					SettingsManager.lastUpdateLog.getGuncellemeid_PK(), openAsked);

			for (TDosya dosya : kapanansPool) {
				if (TaskUyapGenelMultipleService.isCancelled())
					return;
				dosya.setGenelDosyaDurumu("Kapalı");
				dosya.setGUNCELLEMEID(SettingsManager.lastUpdateLog.getGuncellemeid_PK());
				// Each closed dosya gets TAKIPDEMI set to toggleOff and the current update id, and
				// is saved before the listener and the log are told.
				dosya.setTAKIPDEMI(ToggleCodes.toggleOff);
				SettingsManager.updateObject(dosya);

				TBirim b = (TBirim) SettingsManager.findEntity(TBirim.class, dosya.getPkbirim().intValue());
				birimDosyaListener.onBirimDosyaSelected(b, dosya);

				TGuncellemeLogDetay logs = new TGuncellemeLogDetay();
				logs.setAciklama(dosya.getBirimAdi() + " (" + dosya.getDosyaNo() + ") Dosyası Kapatıldı");
				logs.setGUNCELLEME_LOG_TUR(LogTypes.dosyaClosed);
				logs.setGUNCELLEME_LOG_ID(dosya.getPkdosya_PK());
				logs.setMasterpk(SettingsManager.lastUpdateLog.getGuncellemeid_PK());

				SettingsManager.insertEntity(logs);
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
