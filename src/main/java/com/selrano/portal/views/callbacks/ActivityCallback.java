package com.selrano.portal.views.callbacks;

import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TSelranoIslem;

/**
 * Document actions offered by document rows: open a document, download it, or download the
 * document of a work order.
 */
public interface ActivityCallback {
    void openEvrak(TDosyaEvrak evrak);

    void downloadEvrak(TDosyaEvrak evrak);

    void downloadIslemEvrak(TSelranoIslem islem);
}
