package com.selrano.portal.views.callbacks;

import tr.melvono.db.dvo.TDosyaDurusma;

/**
 * A hearing row was picked.
 */
public interface DurusmaSelectListener {
    void onDurusmaSelected(TDosyaDurusma durusma);
}
