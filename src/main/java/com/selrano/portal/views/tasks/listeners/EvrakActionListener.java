/*
 * Listener type for evrakActionDispatcher: a TDosyaEvrak was sent, deleted or opened.
 */
package com.selrano.portal.views.tasks.listeners;

import tr.melvono.db.dvo.TDosyaEvrak;

public interface EvrakActionListener {
    void onEvrakSent(TDosyaEvrak dosyaEvrak);

    void onEvrakDeleted(TDosyaEvrak dosyaEvrak);

    void onEvrakOpened(TDosyaEvrak e);
}
