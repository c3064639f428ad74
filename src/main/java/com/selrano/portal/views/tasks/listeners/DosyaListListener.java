/*
 * Listener type for dosyaListDispatcher: a loaded TDosya list with a fromServer flag, or a birim
 * or dosya selection.
 */
package com.selrano.portal.views.tasks.listeners;

import java.util.List;

import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TDosya;

public interface DosyaListListener {
    void onDosyaListLoaded(List<TDosya> dosyaList,boolean fromServer);

    void onBirimSelected(TBirim b);

    void onDosyaSelected(TDosya d);
}
