/*
 * Counts data changes reported during a background run and, when it finishes, posts one
 * notification for each kind of change that occurred. The constructor passes the object to six
 * registration calls on the task manager. prepare zeroes every counter, each counting callback
 * increments a single counter, and finish reads them. Task lifecycle and progress callbacks are
 * accepted but do nothing.
 */
package com.selrano.portal.views.tasks;

import android.content.Intent;
import android.content.SharedPreferences;

import com.selrano.portal.BaseDroidApp;
import com.selrano.portal.Utils;
import com.selrano.portal.ui.settings.defaults.PrefDefaults;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.listeners.BirimDosyaListener;
import com.selrano.portal.views.tasks.listeners.DurusmaListener;
import com.selrano.portal.views.tasks.listeners.EvrakActionListener;
import com.selrano.portal.views.tasks.listeners.IslemListener;
import com.selrano.portal.views.tasks.listeners.TarafListener;

import java.util.ArrayList;

import tr.melvono.db.dvo.TSelranoIslem;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaDurusma;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TDosyaTaraf;

public class UpdateNotifier implements TaskListener, DurusmaListener, IslemListener, BirimDosyaListener,
		EvrakActionListener, TarafListener {

	/**
	 * Thirteen counters, one for each notification finish can post; besides their declaration,
	 * only resetCounters sets them to zero.
	 */
	private int hearingChangedCount = 0;
	private int hearingAddedCount = 0;

	private int taskChangedCount = 0;
	private int taskAddedCount = 0;

	private int fileChangedCount = 0;
	private int fileAddedCount = 0;
	private int fileClosedCount = 0;

	private int documentChangedCount = 0;
	private int documentAddedCount = 0;
	private int documentDeletedCount = 0;

	private int partyChangedCount = 0;
	private int partyAddedCount = 0;
	private int partyDeletedCount = 0;

	/**
	 * Registration happens in the constructor, so creating an instance is enough for it to receive
	 * events.
	 */
	public UpdateNotifier() {
		super();
		UyapTaskManager.getInstance().notifyDosya(this);
		UyapTaskManager.getInstance().notifyDurusma(this);
		UyapTaskManager.getInstance().notifyIslem(this);
		UyapTaskManager.getInstance().notifyBirimDosya(this);
		UyapTaskManager.getInstance().notifyEvrakAction(this);
		UyapTaskManager.getInstance().notifyTarafAction(this);
	}

	/**
	 * Task lifecycle callbacks do nothing; only the result and completion callbacks further down
	 * touch the task counters.
	 */
	@Override
	public void onIslemStarted() {
	}

	@Override
	public void onIslemCancelled() {
	}

	@Override
	public void onIslemFailed(TSelranoIslem islem) {
	}

	@Override
	public void onIslemProgress(TSelranoIslem islem) {
	}

	/**
	 * Each counting callback ignores its argument and adds one to a single counter.
	 */
	@Override
	public void onDurusmaAdded(TDosyaDurusma durusma) {
		hearingAddedCount++;
	}

	@Override
	public void onDurusmaRemoved(TDosyaDurusma durusma) {
		hearingChangedCount++;
	}

	@Override
	public void prepare(int mode) {
		resetCounters();
	}

	@Override
	public void finish(Integer resultCount, int mode, ArrayList<TDosya> fileList) {

		SharedPreferences prefs = SettingsManager.prefs;
		if (PrefDefaults.notifyUpdate.getBooleanValue(prefs)) {

			// All notifications share one intent that opens the activity named by this class
			// string.
			Intent intent = new Intent().setClassName(BaseDroidApp.context, "com.selrano.portal.ui.GuncellemeLoglariActivity");

			// A counter at zero posts nothing. For example, two hearing additions and one deleted
			// document give exactly two notifications, and each text starts with its count.
			if (hearingChangedCount > 0)
				Utils.showNotification("Selrano Portal", hearingChangedCount + " Adet Duruşma Günü Değişti", intent);

			if (hearingAddedCount > 0)
				Utils.showNotification("Selrano Portal", hearingAddedCount + " Adet Duruşma Günü Eklendi", intent);

			if (taskChangedCount > 0)
				Utils.showNotification("Selrano Portal", taskChangedCount + " Adet İş Emri Değişti", intent);

			if (taskAddedCount > 0)
				Utils.showNotification("Selrano Portal", taskAddedCount + " Adet Yeni İş Emri Eklendi", intent);

			if (documentChangedCount > 0)
				Utils.showNotification("Selrano Portal", documentChangedCount + " Adet Evrak Bilgisi Değişti", intent);

			if (documentAddedCount > 0)
				Utils.showNotification("Selrano Portal", documentAddedCount + " Adet Yeni Evrak Eklendi", intent);

			if (documentDeletedCount > 0)
				Utils.showNotification("Selrano Portal", documentDeletedCount + " Adet Evrak Silindi", intent);

			if (partyChangedCount > 0)
				Utils.showNotification("Selrano Portal", partyChangedCount + " Adet Taraf Bilgisi Değişti", intent);

			if (partyAddedCount > 0)
				Utils.showNotification("Selrano Portal", partyAddedCount + " Adet Yeni Taraf Eklendi", intent);

			if (partyDeletedCount > 0)
				Utils.showNotification("Selrano Portal", partyDeletedCount + " Adet Taraf Silindi", intent);

			// File counters are posted last, after the party counters, in this fixed order.
			if (fileChangedCount > 0)
				Utils.showNotification("Selrano Portal", fileChangedCount + " Adet Dosyada Değişiklik Oldu", intent);

			if (fileAddedCount > 0)
				Utils.showNotification("Selrano Portal", fileAddedCount + " Adet Dosya Yeni Eklendi", intent);

			if (fileClosedCount > 0)
				Utils.showNotification("Selrano Portal", fileClosedCount + " Adet Dosya Kapatıldı", intent);

		}
	}

	/**
	 * Progress and state updates carry no counts and are ignored.
	 */
	@Override
	public void reportProgress(int count, String dbName, Integer errorCount, String currentName, Integer mode) {
	}

	@Override
	public void setState(String currentName, boolean opened) {
	}

	private void resetCounters() {
		hearingChangedCount = 0;
		hearingAddedCount = 0;
		taskChangedCount = 0;
		taskAddedCount = 0;
		fileChangedCount = 0;
		fileAddedCount = 0;
		fileClosedCount = 0;
		documentChangedCount = 0;
		documentAddedCount = 0;
		documentDeletedCount = 0;
		partyChangedCount = 0;
		partyAddedCount = 0;
		partyDeletedCount = 0;
	}

	@Override
	public void onBirimDosyaSelected(TBirim birim, TDosya tDosya) {
		fileClosedCount++;
	}

	@Override
	public void onTarafUpdated(TDosyaTaraf tarafModel) {
		partyChangedCount++;
	}

	@Override
	public void onBirimDosyaRemoved(TBirim birim, TDosya tDosya) {
		fileChangedCount++;
	}

	@Override
	public void onBirimDosyaUpdated(TBirim birim, TDosya tDosya) {
		fileAddedCount++;
	}

	@Override
	public void onEvrakOpened(TDosyaEvrak dosyaEvrak) {
		documentAddedCount++;
	}

	@Override
	public void onEvrakDeleted(TDosyaEvrak dosyaEvrak) {
		documentDeletedCount++;
	}

	@Override
	public void onEvrakSent(TDosyaEvrak dosyaEvrak) {
		documentChangedCount++;
	}

	@Override
	public void onTarafRemoved(TDosyaTaraf tarafModel) {
		partyDeletedCount++;
	}

	@Override
	public void onTarafAdded(TDosyaTaraf tarafModel) {
		partyAddedCount++;
	}

	/**
	 * onIslemResult feeds taskChangedCount and onIslemCompleted feeds taskAddedCount, which back
	 * the two task notifications.
	 */
	@Override
	public void onIslemResult(TSelranoIslem islem) {
		taskChangedCount++;
	}

	@Override
	public void onIslemCompleted(TSelranoIslem islem) {
		taskAddedCount++;
	}

	/**
	 * Birim state changes do not change any counter.
	 */
	@Override
	public void onBirimStateChanged(TBirim birim, boolean opened) {
	}

}
