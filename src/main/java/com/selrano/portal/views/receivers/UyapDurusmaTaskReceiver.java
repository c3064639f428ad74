/*
 * Shows a notification about upcoming hearings on a repeating alarm, and stops or restarts that
 * alarm as the battery state changes. onReceive stores a battery flag in the
 * "uyapbackgroundservice" preferences and then cancels or schedules the alarm. On each heartbeat
 * broadcast, when notifications are on, it runs performUpdate on a new thread. performUpdate and
 * scheduleAlarm both call readPeriod, which sets the shared static period used both as the alarm
 * interval and as the minimum gap between two updates. The time of the last update is kept in the
 * same preferences.
 */
package com.selrano.portal.views.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.model.user.UserInfo;
import app.net.util.DateUtils;

import com.selrano.portal.BaseDroidApp;
import com.selrano.portal.Utils;
import com.selrano.portal.ui.settings.defaults.PrefDefaults;
import com.selrano.portal.views.settings.SettingsManager;

import java.util.Calendar;
import java.util.List;

import tr.melvono.db.dvo.TDosyaDurusma;

public class UyapDurusmaTaskReceiver extends BroadcastReceiver {
	private boolean heartBeatEnabled=false;
	/**
	 * Twelve hours in milliseconds: 60 * 60 * 12 * 1000 = 43,200,000.
	 */
	private static long defaultPeriod = 60L * 60L * 12L * 1000L; 
	/**
	 * Static, so a value set by scheduleAlarm or performUpdate is seen by later receiver instances
	 * in the same process. It stays at 12 hours until one of them sets it.
	 */
	private static long period=defaultPeriod;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action=intent.getAction();
		// Broadcasts with no action are ignored, so from here on getAction() is non-null.
		if (action==null || action.isEmpty()) return;
		
		final BaseDroidApp app = (BaseDroidApp)context.getApplicationContext();
		SharedPreferences prefsToDefine=app.getApplicationContext().getSharedPreferences("uyapbackgroundservice", Context.MODE_PRIVATE);
		if(intent.getAction().equals(Intent.ACTION_BATTERY_LOW)){
			// Storing false here makes a later scheduleAlarm skip scheduling until a battery-okay
			// broadcast stores true again.
			prefsToDefine.edit().putBoolean("BACKGROUND_SERVICE_BATTERY_CONTROL", false).apply();
			cancelAlarm(context);
		} else if(intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)){
			prefsToDefine.edit().putBoolean("BACKGROUND_SERVICE_BATTERY_CONTROL", true).apply();
			scheduleAlarm(context, app);
		} else if(intent.getAction().equals("com.example.app.PERIODIC_TASK_HEART_BEAT")){
			SharedPreferences prefs = SettingsManager.prefs;
			heartBeatEnabled = PrefDefaults.notifyHearing.getBooleanValue(prefs);
			if (heartBeatEnabled) {
				// The update reads settings and queries hearings, so it runs off the thread that
				// called onReceive.
				new Thread(new Runnable() {
					@Override
					public void run() {
						performUpdate(context, app) ;
					}
				}).start();
			}
		}
	}

	private void performUpdate(Context context, BaseDroidApp app) {
		Log.e("UyapDurusmaTaskReceiver", "UyapDurusmaTask baslatiliyor");
		SharedPreferences prefsToDefine = app.getApplicationContext().getSharedPreferences("uyapbackgroundservice", Context.MODE_PRIVATE);
		long lastUpdateTime = prefsToDefine.getLong("LAST_UPDATE_TIME_DURUSMA", -1);
		long now = System.currentTimeMillis();
		Log.e("UyapDurusmaTaskReceiver", "lastUpdateTime=" + lastUpdateTime);
		Log.e("UyapDurusmaTaskReceiver", "now=" + now);
		readPeriod();
		// lastUpdateTime defaults to -1, so the first run always passes this check. Later runs
		// pass only once more than period ms have gone by since the stored time.
		if ((lastUpdateTime + period) < now) {
			try {
				// When there is no current user, or its id is -1, the first user returned by
				// findUserList becomes the current user.
				if (SettingsManager.currentUser != null && SettingsManager.currentUser.getUserId().intValue()!=-1) {
					Log.e("UyapDurusmaTaskReceiver", "loginKullanici is NOT null");
				} else {
					Log.e("UyapDurusmaTaskReceiver", "loginKullanici is null");
					List<UserInfo> userList = SettingsManager.findUserList(SettingsManager.getQueryMode());
					if (userList.size() > 0) {
						SettingsManager.currentUser = userList.get(0);
					}
				}
				
				if (SettingsManager.currentUser != null) {
					SharedPreferences prefs = SettingsManager.prefs;
					Integer hearingInterval = 12;
					try {
						hearingInterval = new Integer(PrefDefaults.notifyHearingInterval.getValue(prefs));
					} catch(Exception e3) {
						hearingInterval = 12;
					}
					
					Log.e("UyapDurusmaTaskReceiver", "save lastUpdateTime=" + now);
					prefsToDefine.edit().putLong("LAST_UPDATE_TIME_DURUSMA", now).apply();
					                                                            
					Calendar now_ = DateUtils.newCalendar();
					Calendar nowPlush = DateUtils.newCalendar();
					// The query window runs from now to hearingInterval hours ahead; for example,
					// 6 gives now + 21,600,000 ms.
					nowPlush.setTimeInMillis(now_.getTimeInMillis() + (hearingInterval * 60 * 60 * 1000));
					List<TDosyaDurusma> findDurusmalarInRange = SettingsManager.findDurusmalarInRange(SettingsManager.currentUser.getUserId(), now_, nowPlush);
					if (findDurusmalarInRange.size() > 0) {
						String message = "";
						
						// Up to two hearings are listed by date, joined with commas, and any with
						// no date are skipped. More than two give only a count within the
						// interval.
						if (findDurusmalarInRange.size()<=2) {
							int count = 0;
							for (TDosyaDurusma durusma : findDurusmalarInRange) {
								if (durusma.getTarihSaatCevirim()==null) continue;
								if (count==0) {
									message += DateUtils.formatDate(durusma.getTarihSaatCevirim(), "dd/MM/yyyy HH:mm");
								}else {
									message += "," + DateUtils.formatDate(durusma.getTarihSaatCevirim(), "dd/MM/yyyy HH:mm");
								}
								count++;
							}
							
							// The singular wording is used only when exactly one date was
							// appended; zero or two dates take the plural.
							if (count==1) {
								message +=" tarihlerinde duruşmanız var.";
							}else {
								message +=" tarihlerinde duruşmalarınız var.";
							}
						}else {
							message = hearingInterval + " saat içinde " + findDurusmalarInRange.size() + " adet duruşmanız var.";
						}
						
						Utils.showNotification("Duruşmalarım", 
								message, 
								new Intent().setClassName(BaseDroidApp.instance,
								"com.selrano.portal.ui.DurusmalarimActivity"));
					}
				}
			}catch(Exception e) {
				Log.e("UyapDurusmaTaskReceiver", "UyapDurusmaTask hata", e);
			}
			
			// Written again after the try, so a failed update still counts as a run and is not
			// retried before period elapses.
			prefsToDefine.edit().putLong("LAST_UPDATE_TIME_DURUSMA", now).apply();
			Log.e("UyapDurusmaTaskReceiver", "save lastUpdateTime=" + now);
		}
			
		Log.e("UyapDurusmaTaskReceiver", "UyapDurusmaTask bitti");
		
	}

	public void scheduleAlarm(Context context, BaseDroidApp app) {
		SharedPreferences prefsToDefine=app.getApplicationContext().getSharedPreferences("uyapbackgroundservice", Context.MODE_PRIVATE);
		boolean mBatteryLevelControl = prefsToDefine.getBoolean("BACKGROUND_SERVICE_BATTERY_CONTROL", true);
		// FLAG_NO_CREATE makes getBroadcast return null instead of creating an intent, so alarmUp
		// tells whether a matching PendingIntent already exists.
		boolean alarmUp = (PendingIntent.getBroadcast(context, 0, new Intent("com.example.app.PERIODIC_TASK_HEART_BEAT"), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null);
		
		readPeriod();
		
	    if (mBatteryLevelControl && !alarmUp) {
	        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	        Intent intent = new Intent(context, UyapDurusmaTaskReceiver.class);
	        intent.setAction("com.example.app.PERIODIC_TASK_HEART_BEAT");
	        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
	        // The first heartbeat comes about 15 seconds from now, then roughly every period ms.
	        // RTC_WAKEUP wakes the device for each one.
	        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (15L * 1000L), period, alarmIntent);	        
	    }
	}
	
	/** Sets period from the hearing interval setting, in hours; one that fails to parse gives 12 hours. */
	private static void readPeriod() {
		SharedPreferences prefs = SettingsManager.prefs;
		String hearingInterval = PrefDefaults.notifyHearingInterval.getValue(prefs);
		try {
			Integer i = new Integer(hearingInterval);
			// For example, "6" gives 6 * 60 * 60 * 1000 = 21,600,000 ms.
			period = i * 60 * 60 * 1000;
		}catch(Exception e) {
			period = defaultPeriod;
		}
	}
	
	public void cancelAlarm(Context context) {
	    AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	    // This uses the same action, component and request code 0 as scheduleAlarm, so the
	    // PendingIntent matches the scheduled alarm and cancel removes it.
	    Intent intent = new Intent(context, UyapDurusmaTaskReceiver.class);
	    intent.setAction("com.example.app.PERIODIC_TASK_HEART_BEAT");
	    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
	    alarmMgr.cancel(alarmIntent);
	}
}
