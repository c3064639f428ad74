/*
 * Downloads the content of each given evrak and stores it. A content request is built for every
 * evrak first, then the requests are sent one at a time. Each answer is matched back to its evrak
 * record, written under the documents directory, saved, logged against the current update log and
 * reported to the evrak listener. SettingsManager's update log, cache and database are shared
 * throughout, and the cancel flag of TaskUyapGenelMultipleService is checked before each step;
 * buildRequestParts packs an evrak's four identifiers by position.
 */
package com.selrano.portal.views.tasks.sync;

import com.selrano.portal.SelranoPortal;
import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;
import com.selrano.portal.views.tasks.listeners.EvrakLoadListener;
import com.selrano.portal.views.tasks.UyapTaskManager;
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

import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TGuncellemeLog;
import tr.melvono.db.dvo.TGuncellemeLogDetay;

public class EvrakContentDownloader {

	private LegalDataSource dataSource;
	private ServiceFactory serviceFactory;
	private ProgressListener progressListener;

	public EvrakContentDownloader(LegalDataSource dejure, ServiceFactory tendril, ProgressListener observer) {
		this.dataSource = dejure;
		this.serviceFactory = tendril;
		this.progressListener = observer;
	}

	/**
	 * An exception outside the per-answer try ends the run and goes to ErrorReporter. A cancel
	 * returns at once, which skips closeDb, but resetDb in the finally block still runs.
	 */
	public void downloadContents(List<TDosyaEvrak> evraklar) {
		try {
			TGuncellemeLog log = SettingsManager.lastUpdateLog;
			SettingsManager.clearCache();

			ArrayList<Record> requests = new ArrayList<Record>();

			for (TDosyaEvrak evrak : evraklar) {
				if (TaskUyapGenelMultipleService.isCancelled())
					return;
				requests.add(dataSource.dosyaEvrakIcerikRequest(evrak));
			}

			// Progress after each request is k*100/inc, so three requests report 33, 66 and 100.
			// An empty list never enters the loop, so inc is never used as a zero divisor.
			int inc = requests.size();
			int k = 0;

			EvrakLoadListener listener = (EvrakLoadListener) UyapTaskManager.getInstance().getEvrakDispatcher().getListener();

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
						// The rank of the answer's record is used as the key of the evrak it was
						// requested for.
						TDosyaEvrak evrak = (TDosyaEvrak) SettingsManager.findEntity(TDosyaEvrak.class, q.getRecord().getRank().intValue());
						evrak.setMimeType(q.getContentType());
						evrak.setContent_EXTRA(q.getHeader());
						evrak.setOriginalpath(FileUtils.getDocumentsDir() + "/" + evrak.getEvrakId());

						// an HTML error page is skipped, the other listed type goes to the listener
						if (evrak.getContent_EXTRA() != null && evrak.getMimeType().toLowerCase().contains(MimeTypes.htmlMime[0])) {
							String content = new String(evrak.getContent_EXTRA(), "UTF-8");
							if (ConnectionHolder.session.isSessionError(content)) {
								continue;
							}
						} else if (evrak.getContent_EXTRA() != null && evrak.getMimeType().toLowerCase().contains(MimeTypes.txtMime[0])) {
							// Text answers are handed to the listener as they are; they are not
							// written to disk, saved or logged here.
							listener.onEvrakContentLoaded(q);
							continue;
						}

						// Reached for HTML that is not a session error and for every other type.
						// The bytes written are the answer's header value, the same bytes kept in
						// Content_EXTRA.
						FileUtils.writeBytes(new File(evrak.getOriginalpath()), q.getHeader());
						SettingsManager.updateObject(evrak);
						TGuncellemeLogDetay logs = new TGuncellemeLogDetay();
						logs.setAciklama("Evrak içeriği alındı (" + evrak.getTuru() + " - " + evrak.getBirimEvrakNo() + " )");
						logs.setMasterpk(log.getGuncellemeid_PK());
						logs.setGUNCELLEME_LOG_TUR(LogTypes.evrakContentReceived);
						logs.setGUNCELLEME_LOG_ID(evrak.getPkevrak_PK());

						SettingsManager.insertEntity(logs);
						listener.onEvrakChanged(evrak);
					} catch (Exception e) {
						SelranoPortal.logException(e);
					}
				}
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

	/**
	 * Returns four single-element lists in a fixed order: evrak primary key, evrak id, dosya id,
	 * main evrak id. Callers read them by position.
	 */
	public static Object[] buildRequestParts(TDosyaEvrak evrak) {
		Object[] params = new Object[4];

		ArrayList<Object> b = new ArrayList<Object>();
		b.add(evrak.getPkevrak_PK());
		params[0] = b;

		b = new ArrayList<Object>();
		b.add(evrak.getEvrakId());
		params[1] = b;

		b = new ArrayList<Object>();
		b.add(evrak.getDosyaId());
		params[2] = b;

		b = new ArrayList<Object>();
		b.add(evrak.getAnaEvrakId());
		params[3] = b;

		return params;
	}
}
