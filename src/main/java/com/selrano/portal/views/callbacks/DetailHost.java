package com.selrano.portal.views.callbacks;

import android.support.v4.app.Fragment;

/**
 * The presenter behind a detail pager: each tab fragment tells it when it is ready.
 */
public interface DetailHost {
    void onFragmentReady(Fragment fragment);
}
