/*
 * Downloads and stores the content of the current user's evraks, either all of them or only those
 * of the given dosyas. Requests are built for every evrak first and then sent one at a time. Each
 * answer is matched back to its evrak by the record rank, its bytes are written under the
 * documents directory, the record is saved and a detail row is added to the current update log. No
 * listener is told, and text answers are stored like any other type.
 */
package com.selrano.portal.views.tasks.sync;

import com.selrano.portal.SelranoPortal;
import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.util.FileUtils;
import app.client.LegalDataSource;
import app.client.ServiceFactory;
import app.model.Record;
import app.model.Response;
import app.net.util.DocumentTypes.LogTypes;
import app.net.util.DocumentTypes.MimeTypes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TGuncellemeLog;
import tr.melvono.db.dvo.TGuncellemeLogDetay;

public class EvrakContentFetcher {

	private LegalDataSource dataSource;
	private ServiceFactory serviceFactory;
	private ProgressListener progressListener;

	public EvrakContentFetcher(LegalDataSource dejure, ServiceFactory tendril, ProgressListener observer) {
		this.dataSource = dejure;
		this.serviceFactory = tendril;
		this.progressListener = observer;
	}

	/**
	 * A null list means every evrak of the current user; a non-null list limits the lookup to the
	 * evraks of those dosyas.
	 */
	public void fetchContents(List<TDosya> pendingdosyasForPolling) {
		try {
			TGuncellemeLog log = SettingsManager.lastUpdateLog;
			SettingsManager.clearCache();

			List<TDosyaEvrak> evraklar = null;
			if (pendingdosyasForPolling == null)
				evraklar = SettingsManager.findEvrakList(SettingsManager.currentUser.getUserId());
			else
				evraklar = SettingsManager.findEvrakByDosyas(SettingsManager.currentUser.getUserId(), pendingdosyasForPolling);

			ArrayList<Record> requests = new ArrayList<Record>();

			for (TDosyaEvrak evrak : evraklar) {
				if (TaskUyapGenelMultipleService.isCancelled())
					return;
				requests.add(dataSource.dosyaEvrakIcerikRequest(evrak));
			}

			// Progress after each request is k*100/inc, so with four requests the first reports
			// 1*100/4 = 25. With no requests the loop body never runs.
			int inc = requests.size();
			int k = 0;

			for (Record x : requests) {
				if (TaskUyapGenelMultipleService.isCancelled()) {
					return;
				}
				Response kekik = serviceFactory.fetch(x);

				ArrayList<Response> rr = new ArrayList<Response>();
				rr.add(kekik);

				for (Response q : rr) {
					if (TaskUyapGenelMultipleService.isCancelled())
						return;
					try {
						TDosyaEvrak evrak = (TDosyaEvrak) SettingsManager.findEntity(TDosyaEvrak.class, q.getRecord().getRank().intValue());

						evrak.setMimeType(q.getContentType());
						evrak.setContent_EXTRA(q.getHeader());
						evrak.setOriginalpath(FileUtils.getDocumentsDir() + "/" + evrak.getEvrakId());

						// an HTML answer recognised as an error page is not stored, and the file
						// already on disk is left as it is
						if (evrak.getContent_EXTRA() != null && evrak.getMimeType().toLowerCase().contains(MimeTypes.htmlMime[0])) {
							String content = new String(evrak.getContent_EXTRA(), "UTF-8");
							if (ConnectionHolder.session.isSessionError(content)) {
								continue;
							}
						}

						// Every answer except an HTML session error reaches this point and
						// overwrites any earlier file stored under the same evrak id.
						FileUtils.writeBytes(new File(evrak.getOriginalpath()), q.getHeader());
						SettingsManager.updateObject(evrak);
						TGuncellemeLogDetay logs = new TGuncellemeLogDetay();
						logs.setAciklama("Evrak içeriği alındı (" + evrak.getTuru() + " - " + evrak.getBirimEvrakNo() + " )");
						logs.setMasterpk(log.getGuncellemeid_PK());
						logs.setGUNCELLEME_LOG_TUR(LogTypes.evrakContentReceived);
						logs.setGUNCELLEME_LOG_ID(evrak.getPkevrak_PK());

						SettingsManager.insertEntity(logs);
					} catch (Exception e) {
						SelranoPortal.logException(e);
					}
				}
				k++;
				progressListener.onProgress((k * 100) / inc);
			}

			// A cancel here skips closeDb; resetDb in the finally block runs on every path.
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
