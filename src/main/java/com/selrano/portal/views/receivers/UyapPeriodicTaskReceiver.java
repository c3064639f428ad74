/*
 * Runs a background sync of the current user's data, driven by a repeating alarm and by battery
 * broadcasts. A heartbeat action starts runPeriodicTask on a new thread when auto-update is
 * enabled. That method marks the shared UyapTaskManager general flag busy, makes sure
 * SettingsManager.currentUser is set, and calls checkVersion, which asks a version server for its
 * time and calls checkForUpdates only once intervalMs has passed since LAST_UPDATE_TIME.
 * checkForUpdates runs SyncTask and, on success, runFullUpdate runs up to nine sync stages in a
 * fixed order, reporting progress to the dosya dispatcher's TaskListener through the step,
 * progress and statusMessage fields. Battery low cancels the alarm and battery okay reschedules
 * it, with the choice kept in the uyapbackgroundservice preferences that scheduleAlarm consults.
 */
package com.selrano.portal.views.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.client.LegalDataSource;
import app.client.ServiceFactory;
import app.model.Response;
import app.model.user.UserInfo;
import app.net.util.DateUtils;
import app.net.util.DocumentTypes;
import app.net.util.ServiceResponses;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import com.selrano.portal.SelranoPortal;
import com.selrano.portal.BaseDroidApp;
import com.selrano.portal.R;
import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.ui.settings.defaults.PrefDefaults;
import com.selrano.portal.ui.versionchecker.HttpHelper;
import com.selrano.portal.ui.versionchecker.VersionCheckerDvo;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.tasks.SyncTask;
import com.selrano.portal.views.tasks.TaskListener;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.listeners.DosyaListListener;
import com.selrano.portal.views.tasks.sync.DosyaSafahatSyncTask;
import com.selrano.portal.views.tasks.sync.DurusmaSyncTask;
import com.selrano.portal.views.tasks.sync.EvrakContentFetcher;
import com.selrano.portal.views.tasks.sync.EvrakSyncer;
import com.selrano.portal.views.tasks.sync.FileSyncer;
import com.selrano.portal.views.tasks.sync.IslemEvrakSyncTask;
import com.selrano.portal.views.tasks.sync.IslemSyncTask;
import com.selrano.portal.views.tasks.sync.PartySync;
import com.selrano.portal.views.tasks.sync.ProgressListener;
import com.selrano.portal.views.tasks.sync.UnitSync;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;

import tr.melvono.db.dvo.TGuncellemeLog;

public class UyapPeriodicTaskReceiver extends BroadcastReceiver {



	/**
	 * Floor for intervalMs; scheduleAlarm raises any smaller or unparsable interval to it.
	 */
	private static long MIN_INTERVAL_MS = 60 * 1000;// bir dakika.

	/**
	 * Static, so checkVersion compares against the value computed by the last scheduleAlarm call
	 * in this process; before any such call it is one minute.
	 */
	private static long intervalMs = MIN_INTERVAL_MS;

	/**
	 * Reread from the autoUpdateEnabled preference on every heartbeat.
	 */
	private boolean enabled = false;

	/**
	 * Progress state of runFullUpdate: step counts finished stages and progress is stepProgress()
	 * of it, both set to 0 at the start of a run. The ProgressListener callbacks read all three at
	 * call time, so they report whichever stage is current. stepProgress unboxes step, so it is
	 * only called after that reset.
	 */
	Integer progress = null;
	Integer step = null;
	String statusMessage = "";

	/** Integer division over six steps in test mode and nine otherwise: step 3 gives 50 or 33. */
	private int stepProgress() {
		return step * 100 / (SettingsManager.testMode ? 6 : 9);
	}

	/**
	 * Runs on a worker thread per heartbeat. It only logs when either the general or the
	 * connection task is marked busy; otherwise it holds the general flag for its whole run,
	 * picking the first stored user when currentUser is null or has id -1. With no stored user,
	 * currentUser stays null and the version check is skipped; the check also needs a TC_NO and a
	 * network.
	 */
	private void runPeriodicTask(Context context, BaseDroidApp app) {
		Log.e("PeriodicTaskReceiver", "PeriodicTask baslatiliyor");
		UyapTaskManager.updateQueued = false;
		app.getApplicationContext();
		SharedPreferences sp = app.getSharedPreferences("uyapbackgroundservice", Context.MODE_PRIVATE);
		if (!(UyapTaskManager.getInstance().checkGenelBusy(false) || UyapTaskManager.getInstance()
				.checkBaglanBusy(false))) {
			UyapTaskManager.getInstance().setGenelRunning(true);
			try {
				if (SettingsManager.currentUser == null
						|| SettingsManager.currentUser.getUserId()
						.intValue() == -1) {
					Log.e("PeriodicTaskReceiver", "loginKullanici is null");
					List<UserInfo> userInfos = SettingsManager
							.findUserList(SettingsManager.getQueryMode());
					if (userInfos.size() > 0) {
						SettingsManager.currentUser = userInfos.get(0);
					}
				} else {
					Log.e("PeriodicTaskReceiver", "loginKullanici is NOT null");
				}

				if (SettingsManager.currentUser != null && SettingsManager.currentUser.getUser().getTC_NO() != null
						&& BaseActivity.isNetworkAvailable(false, context)) {
					checkVersion(sp, context);

				}
				Log.e("PeriodicTaskReceiver", "PeriodicTask bitti");
			} catch (Exception ex) {
				Log.e(UyapPeriodicTaskReceiver.class.getName(), "HATA", ex);
			}
			// Reached after any Exception from the try is caught, so a failed run still frees the
			// general flag for the next heartbeat.
			UyapTaskManager.getInstance().setGenelRunning(false);
		} else {
			// Logs the two busy states that made this heartbeat skip.
			Log.e("PeriodicTaskReceiver", "su anda guncelleme var");
			Log.e("PeriodicTaskReceiver", "" + UyapTaskManager.getInstance().checkGenelBusy(false));
			Log.e("PeriodicTaskReceiver", "" + UyapTaskManager.getInstance().checkBaglanBusy(false));
		}

	}

	/**
	 * Marks the connection task busy only around SyncTask.runSync, whose result array carries the
	 * Response at index 0 and the UserInfo at index 1. The flag is cleared before runFullUpdate
	 * starts, while the general flag set by runPeriodicTask stays on. An exception clears the flag
	 * and is rethrown to checkVersion, which logs it.
	 */
	private void checkForUpdates(Context context) {
		try {
			UyapTaskManager.getInstance().setBaglanRunning(true);
			Object[] responses = new SyncTask().runSync(SyncTask.syncMode);
			Response response = (Response) responses[0];
			UserInfo loggedInUser = (UserInfo) responses[1];
			UyapTaskManager.getInstance().setBaglanRunning(false);
			// A missing user or response, or a resultError status, counts as failure. online is
			// true only while runFullUpdate runs.
			if (loggedInUser == null || response == null || DocumentTypes.OperationResults.resultError.equals(response.getStatus())) {
				SettingsManager.online = false;

			} else {
				// currentUser is non-null here, because runPeriodicTask only reaches checkVersion
				// with a user set.
				SettingsManager.currentUser.setUser(loggedInUser.getUser());
				SettingsManager.online = true;
				runFullUpdate(context);
			}

		} catch (Exception ex) {
			UyapTaskManager.getInstance().setBaglanRunning(false);
			throw ex;
		}
	}


	/**
	 * Ignores intents with a null or empty action. Battery low stores false under
	 * BACKGROUND_SERVICE_BATTERY_CONTROL and cancels the alarm; battery okay stores true and
	 * schedules it. Because scheduleAlarm reads that key, the alarm stays off until battery okay
	 * arrives. The heartbeat spawns a thread because onReceive runs on the main thread and the
	 * sync makes network requests.
	 */
	@Override
	public void onReceive(final Context context, Intent intent) {

		String action = intent.getAction();

		if (action != null && !action.isEmpty()) {

			final BaseDroidApp app = (BaseDroidApp) context
					.getApplicationContext();
			app.getApplicationContext();
			SharedPreferences sp = app.getSharedPreferences(
					"uyapbackgroundservice", Context.MODE_PRIVATE);

			if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
				sp.edit()
						.putBoolean(
								"BACKGROUND_SERVICE_BATTERY_CONTROL",
								false).apply();
				cancelAlarm(context);

			} else if (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)) {
				sp.edit()
						.putBoolean(
								"BACKGROUND_SERVICE_BATTERY_CONTROL",
								true).apply();
				scheduleAlarm(context, app);
			} else if (intent.getAction().equals(
					"com.example.app.PERIODIC_TASK_HEART_BEAT")) {
				// Auto-update settings come from SettingsManager.prefs, not from the
				// uyapbackgroundservice file read above.
				SharedPreferences prefs = SettingsManager.prefs;
				enabled = PrefDefaults.autoUpdateEnabled.getBooleanValue(prefs);
				if (enabled) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							runPeriodicTask(context, app);
						}
					}).start();

				}
			}
		}
	}


	/**
	 * Recomputes intervalMs from the autoUpdateInterval preference, given in minutes, even when no
	 * alarm is set. Parse example: "15" gives 900000 ms, while "0", a negative value or text that
	 * new Integer rejects all give 60000. The multiplication is done in int before the result is
	 * stored as a long, and any result under one minute is raised to it. An alarm is set only when
	 * the battery flag, default true, allows it and the FLAG_NO_CREATE lookup returned null.
	 */
	public void scheduleAlarm(Context context, BaseDroidApp app) {

		app.getApplicationContext();
		final SharedPreferences sp = app.getSharedPreferences(
				"uyapbackgroundservice", Context.MODE_PRIVATE);
		boolean controlBattery = sp.getBoolean(
				"BACKGROUND_SERVICE_BATTERY_CONTROL",
				true);
		// well check if an alarm is already set
		boolean alarmUp = (PendingIntent.getBroadcast(context, 0, new Intent(
				"com.example.app.PERIODIC_TASK_HEART_BEAT"),
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null);
		SharedPreferences prefs = SettingsManager.prefs;

		String interval = PrefDefaults.autoUpdateInterval.getValue(prefs);
		try {
			intervalMs = new Integer(interval) * 60 * 1000;
			if (intervalMs < MIN_INTERVAL_MS) {
				intervalMs = MIN_INTERVAL_MS;
			}
		} catch (Exception ex) {
			intervalMs = MIN_INTERVAL_MS;
		}
		if (controlBattery && !alarmUp) {
			// get a reference to the alarm system
			AlarmManager alarm = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			// make an intent, tell it what we want to recieve
			Intent intent = new Intent(context, UyapPeriodicTaskReceiver.class);
			intent.setAction("com.example.app.PERIODIC_TASK_HEART_BEAT");
			// Uses request code 0 and the same component and action that cancelAlarm builds, so
			// cancelAlarm's PendingIntent matches this one.
			PendingIntent scheduler = PendingIntent.getBroadcast(context, 0, intent,
					PendingIntent.FLAG_IMMUTABLE);

			// first run 15 seconds from now, then repeat every intervalMs
			alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, System
					.currentTimeMillis()
					+ 15000L, intervalMs, scheduler);
		}
	}

	/**
	 * Builds an intent equal to the one scheduleAlarm registers; AlarmManager.cancel removes
	 * alarms whose PendingIntent matches it and does nothing if none is set.
	 */
	public void cancelAlarm(Context context) {
		// get a reference to the alarm system
		AlarmManager alarm = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// make an intent, tell it what we want to recieve
		Intent intent = new Intent(context, UyapPeriodicTaskReceiver.class);
		intent.setAction("com.example.app.PERIODIC_TASK_HEART_BEAT");
		// create a scheduler
		// set to cancel an alarm already scheduled by this identical intent
		PendingIntent scheduler = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_IMMUTABLE);

		// cancel any alarms we have
		alarm.cancel(scheduler);
	}

	/**
	 * Sends the current user's request parameters to the version check URL and expects a JSON
	 * array whose first element maps to VersionCheckerDvo. The DTO is handed to handleVersionCheck
	 * and its server time to DateUtils before the result flag is checked. Failures from the
	 * request, a reply that is not an array, or an empty array are caught at the end and only
	 * logged.
	 */
	private void checkVersion(SharedPreferences sp, Context context) {

		HttpHelper httpHelper = new HttpHelper();
		NameValuePair[] params = BaseActivity.buildRequestParams(SettingsManager.currentUser, true);

		String url = ServiceResponses.fixUrlScheme("version_check_url", context.getString(R.string.version_check_url));

		try {
			String json = httpHelper.sendRequest(url, 1, params);

			JsonParser parser = new JsonParser();
			JsonArray array = parser.parse(json).getAsJsonArray();
			if (array != null) {
				Gson gson = new Gson();
				VersionCheckerDvo versionCheckerDvo = gson.fromJson(array.get(0), VersionCheckerDvo.class);
				SettingsManager.handleVersionCheck(versionCheckerDvo);

				// This is -1 when no update has been recorded, so the first check passes for any
				// server time above intervalMs minus one.
				long lastUpdateTime = sp.getLong("LAST_UPDATE_TIME", -1);
				long now = versionCheckerDvo.getSunucuzamani();
				DateUtils.setServerTime(now);
				Log.e("PeriodicTaskReceiver", "lastUpdateTime=" + lastUpdateTime);
				Log.e("PeriodicTaskReceiver", "now=" + now);
				// Compares against server time, not the device clock. Example: with a last time of
				// 1000000 and an intervalMs of 900000, the update runs only once now exceeds
				// 1900000.
				if (versionCheckerDvo.isResult() && (lastUpdateTime + intervalMs < now)) {
					Log.e("PeriodicTaskReceiver", "save lastUpdateTime=" + now);
					// Saved before the sync, so a run that throws still counts and the next
					// heartbeat inside the interval does not retry at once.
					sp.edit()
							.putLong(
									"LAST_UPDATE_TIME", now
							)
							.apply();
					checkForUpdates(context);
					sp.edit()
							.putLong(
									"LAST_UPDATE_TIME", now
							)
							.apply();
					Log.e("PeriodicTaskReceiver", "save lastUpdateTime=" + now);
				}
			} else {
				Log.e("PeriodicTaskReceiver", "versiyon kontrol sunucusuna baglanilamadi");
			}
		} catch (Exception ex) {
			Log.e(UyapPeriodicTaskReceiver.class.getName(), "HATA", ex);
		}
	}


	/**
	 * Runs the sync steps in order. A cancellation check returns from the method at once; the
	 * finally block then calls finish with resultCancelled and resetUpdateState.
	 */
	private void runFullUpdate(Context context) {

		// The TaskListener here and the DosyaListListener below both come from UyapTaskManager
		// dispatchers, so progress and results reach whatever listener is registered there.
		final TaskListener taskListener = (TaskListener) UyapTaskManager.getInstance().getDosyaDispatcher().getListener();
		taskListener.prepare(-1);
		// Stays null if the run ends before the dosya query; in that case finish gets an empty
		// list.
		List dosyas = null;
		// Cleared once the run reaches finish; still set when a cancellation check returned.
		boolean cancelled = true;
		try {
			Log.e("PeriodicTaskReceiver", "genel guncelleme basliyor");
			// All stages share the static session and connector held by ConnectionHolder.
			LegalDataSource session = ConnectionHolder.session;
			ServiceFactory connector = ConnectionHolder.connector;


			// With nine stages, progress before each stage is 0, 11, 22 and so on up to 88; it is
			// set before a stage, so it never reaches 100 here.
			step = 0;
			progress = 0;
			// Records the user id and the device date at the start of the run, before any stage.
			TGuncellemeLog lastUpdateLog = new TGuncellemeLog();
			lastUpdateLog.setKulaniciid(SettingsManager.currentUser.getUserId());
			lastUpdateLog.setGuncellemezamani(new Date());
			// The entity is passed to insertEntity and then kept as the current update log.
			SettingsManager.insertEntity(lastUpdateLog);
			SettingsManager.lastUpdateLog = lastUpdateLog;
			// Cancellation is polled only between stages; the checks inside onProgress merely stop
			// reporting and do not end a stage.
			if (TaskUyapGenelMultipleService.isCancelled()) return;

			statusMessage = "Dosya Turlerindeki Birimler Alınıyor";
			progress = stepProgress();
			UnitSync unitSync = new UnitSync(session, connector, new ProgressListener() {

				@Override
				public void onStart() {

				}

				@Override
				public void onProgress(int progress) {
					if (TaskUyapGenelMultipleService.isCancelled()) return;
					taskListener.reportProgress(step, statusMessage, progress, "Genel İlerleme", UyapPeriodicTaskReceiver.this.progress);
				}

			});
			// Unit sync gets every key of fileTypeNames as a decimal string; for example, key 5
			// becomes "5".
			ArrayList<String> treeIds = new ArrayList<>();
			Iterator iter = DocumentTypes.fileTypeNames.keySet().iterator();
			while (iter.hasNext()) {
				Integer key = (Integer) iter.next();
				treeIds.add("" + key);

			}
			unitSync.syncUnits(treeIds);
			// step is raised after each stage so the next stepProgress counts completed stages.
			step++;
			if (TaskUyapGenelMultipleService.isCancelled()) return;

			statusMessage = "Birimlerin Dosyaları Alınıyor";
			progress = stepProgress();

			FileSyncer fileSyncer = new FileSyncer(session, connector, new ProgressListener() {

				@Override
				public void onStart() {

				}

				@Override
				public void onProgress(int progress) {
					if (TaskUyapGenelMultipleService.isCancelled()) return;
					taskListener.reportProgress(step, statusMessage, progress, "Genel İlerleme", UyapPeriodicTaskReceiver.this.progress);
				}

			});
			fileSyncer.syncFiles(null);
			step++;
			if (TaskUyapGenelMultipleService.isCancelled()) return;
			// Test mode skips these three stages, which is why stepProgress divides by six there:
			// two stages run before them and four after.
			if (!SettingsManager.testMode) {
				if (TaskUyapGenelMultipleService.isCancelled()) return;

				statusMessage = "Selrano İşlem Bilgileri Alınıyor";
				progress = stepProgress();
				IslemSyncTask islemSyncTask = new IslemSyncTask(session, connector, new ProgressListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onProgress(int progress) {
						if (TaskUyapGenelMultipleService.isCancelled()) return;
						taskListener.reportProgress(step, statusMessage, progress, "Genel İlerleme", UyapPeriodicTaskReceiver.this.progress);
					}

				});
				islemSyncTask.syncIslemler(null);
				step++;
				if (TaskUyapGenelMultipleService.isCancelled()) return;

				statusMessage = "Selrano İşlemleri Evrak Bilgileri Alınıyor";
				progress = stepProgress();
				IslemEvrakSyncTask islemEvrakSyncTask = new IslemEvrakSyncTask(session, connector, new ProgressListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onProgress(int progress) {
						if (TaskUyapGenelMultipleService.isCancelled()) return;
						taskListener.reportProgress(step, statusMessage, progress, "Genel İlerleme", UyapPeriodicTaskReceiver.this.progress);
					}

				});
				islemEvrakSyncTask.syncIslemEvraklar();
				step++;
			}

			if (!SettingsManager.testMode) {
				if (TaskUyapGenelMultipleService.isCancelled()) return;

				statusMessage = "4 Aylık Duruşmalar Alınıyor";
				progress = stepProgress();
				if (TaskUyapGenelMultipleService.isCancelled()) return;

				DurusmaSyncTask durusmaSyncTask = new DurusmaSyncTask(session, connector, new ProgressListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onProgress(int progress) {
						if (TaskUyapGenelMultipleService.isCancelled()) return;
						taskListener.reportProgress(step, statusMessage, progress, "Genel İlerleme", UyapPeriodicTaskReceiver.this.progress);
					}

				});
				durusmaSyncTask.syncDurusmalar();
				step++;
			}

			if (TaskUyapGenelMultipleService.isCancelled()) return;

			// Read after the file sync above, for the current user's id. With none, the four
			// per-dosya stages and the list notification are skipped and finish gets an empty
			// list.
			dosyas = SettingsManager.findDosyaByUser(SettingsManager.currentUser.getUserId());
			if (dosyas.size() > 0) {
				if (TaskUyapGenelMultipleService.isCancelled()) return;

				statusMessage = "Dosyaların Safahatlari Alınıyor";
				progress = stepProgress();
				DosyaSafahatSyncTask dosyaSafahatSyncTask = new DosyaSafahatSyncTask(session, connector, new ProgressListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onProgress(int progress) {
						if (TaskUyapGenelMultipleService.isCancelled()) return;
						taskListener.reportProgress(step, statusMessage, progress, "Genel İlerleme", UyapPeriodicTaskReceiver.this.progress);
					}

				});
				if (TaskUyapGenelMultipleService.isCancelled()) return;

				dosyaSafahatSyncTask.syncSafahat(dosyas);
				step++;
				if (TaskUyapGenelMultipleService.isCancelled()) return;

				statusMessage = "Dosyaların Tarafları Alınıyor";
				progress = stepProgress();
				PartySync partySync = new PartySync(session, connector, new ProgressListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onProgress(int progress) {
						if (TaskUyapGenelMultipleService.isCancelled()) return;
						taskListener.reportProgress(step, statusMessage, progress, "Genel İlerleme", UyapPeriodicTaskReceiver.this.progress);
					}

				});
				partySync.syncParties(dosyas);
				step++;
				if (TaskUyapGenelMultipleService.isCancelled()) return;

				statusMessage = "Dosyaların Evrak Bilgileri Alınıyor";
				progress = stepProgress();
				EvrakSyncer evrakSyncer = new EvrakSyncer(session, connector, new ProgressListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onProgress(int progress) {
						if (TaskUyapGenelMultipleService.isCancelled()) return;
						taskListener.reportProgress(step, statusMessage, progress, "Genel İlerleme", UyapPeriodicTaskReceiver.this.progress);
					}

				});
				evrakSyncer.syncEvraks(dosyas);
				step++;
				if (TaskUyapGenelMultipleService.isCancelled()) return;

				statusMessage = "Dosyaların Evrak İçerikleri Alınıyor";
				progress = stepProgress();
				EvrakContentFetcher contentFetcher = new EvrakContentFetcher(session, connector, new ProgressListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onProgress(int progress) {
						if (TaskUyapGenelMultipleService.isCancelled()) return;
						taskListener.reportProgress(step, statusMessage, progress, "Genel İlerleme", UyapPeriodicTaskReceiver.this.progress);
					}

				});
				contentFetcher.fetchContents(dosyas);
				step++;
				// Stored and then passed to the dosya list listener once every per-dosya stage has
				// run.
				SettingsManager.updateDosyas(dosyas);
				((DosyaListListener) UyapTaskManager.getInstance().getDosyaListDispatcher().getListener()).onDosyaListLoaded(dosyas, false);
			}
			// The listener receives its own ArrayList copy, which is empty when dosyas is null.
			ArrayList dosyalar = new ArrayList<>();
			if (dosyas != null) {
				dosyalar = new ArrayList<>(dosyas);
			}
			cancelled = false;
			taskListener.finish(DocumentTypes.OperationResults.resultSuccess, TaskUyapGenelMultipleService.OP_YARGI, dosyalar);
		} catch (Exception ex) {
			// Cleared so the finally block does not also report a cancellation; the method then
			// goes on to resetUpdateState below.
			cancelled = false;
			Log.e("PeriodicTaskReceiver", "genel guncelleme hata olustu", ex);
			ArrayList dosyalar = new ArrayList<>();
			if (dosyas != null) {
				dosyalar = new ArrayList<>(dosyas);
			}
			// On failure the listener gets resultError, against resultSuccess on success, and the
			// exception is reported.
			taskListener.finish(DocumentTypes.OperationResults.resultError, TaskUyapGenelMultipleService.OP_YARGI, dosyalar);
			SelranoPortal.reportException(ex);
		} finally {
			// A cancelled run ends as the service's does: the listener is told, and the online
			// flag is cleared as after any other run.
			if (cancelled) {
				// A cancelled run reports a fresh empty list whatever dosyas held, and resets here
				// because the early return skips the lines after the try.
				taskListener.finish(DocumentTypes.OperationResults.resultCancelled, TaskUyapGenelMultipleService.OP_YARGI, new ArrayList<>());
				resetUpdateState();
			}
		}

		Log.e("PeriodicTaskReceiver", "genel guncelleme bitti");
		// Reached after success or an error; a cancelled run has already reset in the finally
		// block.
		resetUpdateState();
	}

	/**
	 * Runs the sync once more in initialMode and clears the online flag set by checkForUpdates.
	 */
	private void resetUpdateState() {
		int mode = SyncTask.initialMode;
		new SyncTask().runSync(mode);
		SettingsManager.online = false;
	}


}
