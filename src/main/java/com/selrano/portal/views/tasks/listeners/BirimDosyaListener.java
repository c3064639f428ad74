/*
 * Listener type for birimDosyaDispatcher: a birim and dosya pair is selected, removed or updated,
 * or a birim's boolean state changes.
 */
package com.selrano.portal.views.tasks.listeners;

import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TDosya;

public interface BirimDosyaListener {
    void onBirimDosyaSelected(TBirim birim,TDosya dosya);
    void onBirimStateChanged(TBirim birim, boolean b);

    void onBirimDosyaRemoved(TBirim birim, TDosya dosya);
    void onBirimDosyaUpdated(TBirim birim,TDosya dosya);
}
