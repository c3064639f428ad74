package com.selrano.portal.views.documentviewer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.File;

/**
 * Shows a converted document that is not a PDF (HTML or text) from the stored path in the intent's
 * data. The title comes from the "adi" extra.
 */
public class HTMLViewerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setAllowFileAccess(true);
		setContentView(webView);
		setTitle(getIntent().getStringExtra("adi"));
		webView.loadUrl(Uri.fromFile(new File(getIntent().getData().getPath())).toString());
	}
}
