/*
 * Callback for one untyped result, such as UpdateCheckTask's parsed JSON object or null.
 */
package com.selrano.portal.ui.versionchecker;

public interface ResultCallback {
	public void onResult(Object result);
}
