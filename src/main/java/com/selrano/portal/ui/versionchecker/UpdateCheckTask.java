/*
 * Background update check. doInBackground takes the update_check_url resource, passes it through
 * ServiceResponses.fixUrlScheme, and appends the constructor's path. It sends a GET with the first
 * parameter array and parses the body as a JSON object. That result is held in a field and handed
 * to the callback in onPostExecute on the UI thread.
 */
package com.selrano.portal.ui.versionchecker;

import android.os.AsyncTask;

import com.google.gson.JsonParser;
import com.selrano.portal.BaseDroidApp;
import com.selrano.portal.R;

import app.net.util.ServiceResponses;

import org.apache.http.NameValuePair;

public class UpdateCheckTask extends AsyncTask<NameValuePair[], Void, Void> {
	private ResultCallback callback;
	private String path = null;
	private Object result = null;

	public UpdateCheckTask(final String path, final ResultCallback callback) {
		this.path = path;
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(final NameValuePair[]... paramsList) {
		final HttpHelper httpHelper = new HttpHelper();
		// Only the first array is used; calling execute with no arguments throws here, outside the
		// try.
		final NameValuePair[] param = paramsList[0];
		try {
			final String responseBody = httpHelper.sendRequest(ServiceResponses.fixUrlScheme("updateCheck", BaseDroidApp.context.getString(R.string.update_check_url)) + path, 1, param);
			result = JsonParser.parseString(responseBody).getAsJsonObject();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(final Void result) {
		super.onPostExecute(result);
		// Passes the field, not the Void parameter, which is always null.
		callback.onResult(this.result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
