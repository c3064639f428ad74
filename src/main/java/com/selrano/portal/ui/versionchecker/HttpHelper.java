/*
 * Performs one blocking HTTP request with Apache HttpClient and returns the response body decoded
 * as UTF-8. buildUrl appends any parameters to the path as a query string for both GET and POST.
 * After every request, whether it succeeds or throws, the connection manager is shut down and a
 * fresh client with the same timeouts is built, so each call starts on a new client.
 * UpdateCheckTask calls it from doInBackground.
 */
package com.selrano.portal.ui.versionchecker;

import android.net.Uri;

import com.selrano.portal.views.util.FileBytesUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpHelper {
	private DefaultHttpClient client = null;
	/**
	 * Both timeouts are in milliseconds (30000 = 30 seconds), for connection setup and socket
	 * reads respectively.
	 */
	private int connectTimeout = 30000;
	private int socketTimeout = 30000;

	public HttpHelper() {
		initClient();
	}

	/**
	 * Called by the constructor and again after each request, so the helper stays usable once the
	 * old client is shut down.
	 */
	private void initClient() {
		client = new DefaultHttpClient();
		final HttpParams parameters = client.getParams();
		HttpConnectionParams.setConnectionTimeout(parameters, connectTimeout);
		HttpConnectionParams.setSoTimeout(parameters, socketTimeout);
	}

	// method 2 sends a POST, anything else a GET
	public String sendRequest(final String path, final int method, final NameValuePair[] values) throws IOException {
		final String requestUrl = buildUrl(path, values);
		HttpResponse httpResponse = null;
		InputStream content = null;
		try {
			if (method == 2) {
				// The POST carries no body; any parameters are already in requestUrl's query
				// string.
				final HttpPost httpPost = new HttpPost(requestUrl);
				httpPost.addHeader("Content-Type", "text/html; charset=UTF-8");
				httpResponse = client.execute(httpPost);
			} else {
				final HttpGet httpGet = new HttpGet(requestUrl);
				httpGet.addHeader("Content-Type", "text/html; charset=UTF-8");
				httpResponse = client.execute(httpGet);
			}

			final HttpEntity responseEntity = httpResponse.getEntity();
			httpResponse.getStatusLine().getStatusCode();
			content = responseEntity.getContent();
			responseEntity.getContentType();

			// The status code above does not gate this read, so the body text is returned whatever
			// the status.
			final String responseBody = FileBytesUtils.readString(content, "UTF-8");

			return responseBody;
		} finally {
			// The nested finally makes the shutdown and rebuild run even if closing the stream
			// throws.
			try {
				if (content != null) {
					content.close();
				}
			} finally {
				client.getConnectionManager().shutdown();
				initClient();
			}
		}
	}

	private String buildUrl(final String path, final NameValuePair[] values) {
		// With null values the path is returned unchanged; an empty array also yields the path,
		// re-serialized through Uri.
		if (values == null) {
			return path;
		}
		final Uri uri = Uri.parse(path);
		final Uri.Builder builder = uri.buildUpon();
		for (final NameValuePair nameValuePair : values) {
			builder.appendQueryParameter(nameValuePair.getName(), nameValuePair.getValue());
		}
		final Uri requestUri = builder.build();
		return requestUri.toString();
	}

}
