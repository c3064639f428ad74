package com.selrano.portal.presenter;

import android.app.Activity;
import android.widget.ImageView;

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
}
