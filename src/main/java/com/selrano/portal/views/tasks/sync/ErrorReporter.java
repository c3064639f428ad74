/*
 * Logs a failed sync step, turns session and network failures into a general result on the task
 * manager, and hands every exception to the app-wide error reporter.
 */
package com.selrano.portal.views.tasks.sync;

import android.util.Log;

import com.selrano.portal.SelranoPortal;
import com.selrano.portal.views.tasks.UyapTaskManager;

import app.net.util.DocumentTypes;
import app.net.util.ServiceResponses;
import app.net.util.errors.PortalSessionException;

/**
 * Handles error reporting for sync operations.
 */
public class ErrorReporter {
    public static void report(Exception e, String tag) {
        Log.e(tag, "HATA", e);
        if (e instanceof PortalSessionException) {
            // Session failures pass their own code; other non-network exceptions skip the result
            // call but are still logged and reported.
            UyapTaskManager.getInstance().handleGenelResult(((PortalSessionException) e).getCode());
        } else if (ServiceResponses.isNetworkError(e)) {
            UyapTaskManager.getInstance().handleGenelResult(DocumentTypes.OperationResults.resultNoConnection);
        }
        SelranoPortal.reportError(e);
    }
}
