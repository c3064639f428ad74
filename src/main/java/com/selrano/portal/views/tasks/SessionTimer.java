/*
 * Runs a repeating Timer whose expiry clears the current user's stored signature and tells the
 * dispatcher's callback that the task is done.
 */
package com.selrano.portal.views.tasks;

import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.listeners.TaskCallback;

import java.util.Timer;
import java.util.TimerTask;

public class SessionTimer {

	private int timeoutMillis = 1200000;// 20 dakika
	private Timer timer;

	/**
	 * Cancels the timer first, so each start expires at most once.
	 */
	public synchronized void onTimeout() {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		SettingsManager.clearCurrentUserImza();
		
		TaskCallback callback = (TaskCallback) UyapTaskManager.getInstance()
				.getTarafDispatcher().getCallback();
		callback.onTaskDone();

	}

	public synchronized void start() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		final Timer current = new Timer();
		timer = current;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (SessionTimer.this) {
					// Skips runs from a Timer that start has already replaced.
					if (timer == current) {
						onTimeout();
					}
				}
			}

		}, timeoutMillis, timeoutMillis);
	}

}
