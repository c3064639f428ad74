/*
 * Callback contract through which conversion tasks report progress percentages, one failure, or
 * the converted document.
 */
package com.selrano.portal.views.documentviewer;

import tr.melvono.db.dvo.TDosyaEvrak;

public interface ConversionListener {
    public void reportProgress(int value);
    public void reportFailure(ConversionError error);
    public void reportSuccess(TDosyaEvrak document);
}
