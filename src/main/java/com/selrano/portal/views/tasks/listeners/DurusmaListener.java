/*
 * Listener type for durusmaDispatcher, told when a TDosyaDurusma is added or removed.
 */
package com.selrano.portal.views.tasks.listeners;

import tr.melvono.db.dvo.TDosyaDurusma;

public interface DurusmaListener {
    void onDurusmaAdded(TDosyaDurusma durusmaModelTask);


    void onDurusmaRemoved(TDosyaDurusma result);
}
