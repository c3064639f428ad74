package com.selrano.portal.views.callbacks;

import com.selrano.portal.views.dosyadetay.DosyaDetayTab;

/**
 * The presenter behind a detail pager: each tab registers itself with it in setup.
 */
public interface DetailHost {
    void registerTab(DosyaDetayTab tab);
}
