package com.selrano.portal.views.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

import tr.melvono.db.dvo.TDosyaEvrak;

/**
 * Opens a downloaded document of a file screen with the device's viewer for its MIME type. It
 * stands where views.documentviewer.DocumentViewHelper (conversion and the app's own viewers) is
 * called, until that part compiles; then the callers' imports point back at it.
 */
public class DocumentViewHelper {

	public static synchronized void viewDocument(final TDosyaEvrak evrak, final Activity activity, final Integer mode) {
		if (evrak == null || evrak.getOriginalpath() == null)
			return;
		Intent viewer = new Intent(Intent.ACTION_VIEW);
		viewer.setDataAndType(Uri.fromFile(new File(evrak.getOriginalpath())), evrak.getMimeType());
		viewer.putExtra("adi", evrak.getTuru());
		viewer.putExtra("pkevrakid", evrak.getPkevrak_PK());
		try {
			activity.startActivity(viewer);
		} catch (ActivityNotFoundException e) {
			Log.e("viewDocument", "viewDocument", e);
		}
	}
}
