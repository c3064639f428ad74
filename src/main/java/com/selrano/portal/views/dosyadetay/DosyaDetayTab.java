/*
 * Contract for every detail tab: a title, a setup step that supplies the host and file key, and a
 * key getter.
 */
package com.selrano.portal.views.dosyadetay;

import com.selrano.portal.views.callbacks.DetailHost;

public interface DosyaDetayTab {
    String getTitle();
    void setup(DetailHost controller, Integer dosyaId);
    Integer getDosyaPk();
}
