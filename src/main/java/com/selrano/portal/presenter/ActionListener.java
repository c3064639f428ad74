package com.selrano.portal.presenter;

import android.app.Activity;
import android.widget.ImageView;

import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TDosya;

/**
 * What the adapters and views of a screen ask of its presenter: the activity, progress, images
 * and values coming back from background work.
 */
public interface ActionListener {

    Activity getActivity();

    void showProgress(boolean visible);

    void onDataReceived(Object data);

    /**
     * Loads the image at url into view; placeholder is shown until it is there.
     */
    void onImageRequest(String url, ImageView view, int placeholder);

    void onValueChanged(int value);

    /** A file on a shelf was picked; only screens that show files act on it. */
    default void onDosyaSelected(TDosya dosya) {
    }

    /** A unit on a shelf was picked; only screens that show units act on it. */
    default void onBirimSelected(TBirim birim) {
    }
}
