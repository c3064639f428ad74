package com.selrano.portal.views.tasks;

import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.listeners.TaskCallback;

import java.util.Timer;
import java.util.TimerTask;

public class SessionTimer {

	/**
	 * 1,200,000 ms = 20 minutes, used as both the first delay and the repeat period.
	 */
	private int timeoutMillis = 1200000;// 20 dakika
	private Timer timer;

	public void onTimeout() {

		// Cancelling here makes the timeout fire once per start. This runs on the timer's own
		// thread.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		SettingsManager.clearCurrentUserImza();
		
		TaskCallback callback = (TaskCallback) UyapTaskManager.getInstance()
				.getTarafDispatcher().getCallback();
		callback.onTaskDone();

	}

	public void start() {
		// Each start replaces any running timer, so calling it again pushes the timeout back a
		// full 20 minutes.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				onTimeout();
			}

		}, timeoutMillis, timeoutMillis);
	}

}
