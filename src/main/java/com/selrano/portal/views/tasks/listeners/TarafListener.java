/*
 * Listener type for tarafActionDispatcher: a TDosyaTaraf was added, removed or updated.
 */
package com.selrano.portal.views.tasks.listeners;

import tr.melvono.db.dvo.TDosyaTaraf;

public interface TarafListener {
    void onTarafAdded(TDosyaTaraf model);
    void onTarafRemoved(TDosyaTaraf model);

    void onTarafUpdated(TDosyaTaraf t);
}
