/*
 * Shares files through the system chooser. The background step only picks the MIME type;
 * onPostExecute, on the UI thread, builds the multi-file send intent.
 */
package com.selrano.portal.views.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Offers the given files to other apps (the system's share chooser). The parameter is the files'
 * MIME type.
 */
public class ShareTask extends AsyncTask<String, Void, String> {

    private final Activity activity;
    private final ArrayList<Uri> files;

    public ShareTask(Activity activity, ArrayList<Uri> files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    protected String doInBackground(String... mimeType) {
        return mimeType.length > 0 ? mimeType[0] : null;
    }

    @Override
    protected void onPostExecute(String mimeType) {
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
        send.setType(mimeType != null ? mimeType : "*/*");
        send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        // Lets the receiving app read the content URIs for this one share.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
