package com.selrano.portal.views.callbacks;

import tr.melvono.db.dvo.TGuncellemeLogDetay;
import tr.melvono.db.dvo.TGuncellemeLogDetayDosya;
import tr.melvono.db.dvo.TGuncellemeLogDetayDosyaEvrak;

/**
 * Clicks on the rows of an update log: a file, a document, or a general detail row.
 */
public interface DosyaClickListener {
    void onLogDosyaClick(TGuncellemeLogDetayDosya item);

    void onLogEvrakClick(TGuncellemeLogDetayDosyaEvrak item);

    void onLogDetayClick(TGuncellemeLogDetay item);
}
