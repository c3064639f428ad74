package com.selrano.portal;

import android.util.Log;

/**
 * Process-wide error sink: errors that the code catches but cannot show are logged here.
 */
public final class SelranoPortal {

    private static final String TAG = "SelranoPortal";

    public static void logException(Throwable err) {
        Log.e(TAG, String.valueOf(err), err);
    }

    public static void reportException(Throwable err) {
        logException(err);
    }

    public static void reportError(Throwable err) {
        logException(err);
    }

    private SelranoPortal() {
    }
}
