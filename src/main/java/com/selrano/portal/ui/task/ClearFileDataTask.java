package com.selrano.portal.ui.task;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.views.settings.SettingsManager;

import java.io.File;
import java.util.List;

import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaEvrak;

/**
 * Deletes the stored files of each given TDosya's documents off the UI thread, updates each
 * TDosya, then hands the same array to the callback on the UI thread when none of them failed.
 */
public class ClearFileDataTask extends AsyncTask<TDosya, String, TDosya[]> {
	
	BaseActivity activity;
	FileDataCallback callback;
	private boolean failed;
	
	public ClearFileDataTask(BaseActivity activity, FileDataCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}
	
	
	protected TDosya[] clearFileData(TDosya... params) {
		for (int idx = 0; idx < params.length; idx++) {
			TDosya dosya = params[idx];
			try {
				List<TDosyaEvrak> evraklar = SettingsManager.findEvrakByFlag2(dosya.getPkdosya_PK(), false);
				if (evraklar != null) {
					for (int i = 0; i < evraklar.size(); i++) {
						TDosyaEvrak dosyaEvrak = (TDosyaEvrak) evraklar.get(i);
						// A document with neither path set is skipped entirely.
						if (dosyaEvrak.getOriginalpath() != null || dosyaEvrak.getCevirimpath() != null) {
							if (dosyaEvrak.getOriginalpath() != null) {
								File f = new File(dosyaEvrak.getOriginalpath());
								if (f.exists()) {
									f.delete();
								}
							}
							if (dosyaEvrak.getCevirimpath() != null) {
								File f = new File(dosyaEvrak.getCevirimpath());
								if (f.exists()) {
									f.delete();
								}
							}
						}
					}
				}
				SettingsManager.updateDosya(SettingsManager.currentUser.getId(), dosya);
			} catch (Exception e) {
				failed = true;
				Log.e("ClearDosyaBilgileriTask", "hata", e);
			} finally {
			}
		}
		// Returns the input array itself, including entries whose cleanup failed.
		return params;
	}
	
	@Override
	protected void onPostExecute(TDosya[] result) {
		// The callback runs before the loading indicator is dismissed, and only when the clear
		// succeeded, so a failed clear keeps the list and is not reported as done.
		if (!failed)
			callback.onFilesCleared(result);
		activity.dismissLoading();
		Toast.makeText(activity, failed ? "Dosya bilgileri temizlenemedi" : "\u0130\u015fleminiz Ger\u00e7ekle\u015fmi\u015ftir", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected TDosya[] doInBackground(TDosya... params) {
		return clearFileData(params);
	}
	
	@Override
	protected void onPreExecute() {
		activity.showLoading("\u0130\u015fleminiz Yap\u0131l\u0131yor");
	}
}
