/*
 * Listener type for evrakDispatcher: loaded content arrives as a Response, or an evrak changed.
 */
package com.selrano.portal.views.tasks.listeners;

import app.model.Response;
import tr.melvono.db.dvo.TDosyaEvrak;

public interface EvrakLoadListener {
    void onEvrakContentLoaded(Response response);
    void onEvrakChanged(TDosyaEvrak evrak);
}
