/*
 * Shows a non-cancelable dialog with a captcha image and an input field, and loads and verifies
 * the captcha in background tasks. Attaching the fragment starts CaptchaLoadTask, which fetches a
 * captcha over the shared connector and shows the returned bytes as a bitmap; the refresh button
 * repeats that. The OK button is rebound in onStart so that CaptchaVerifyTask can post the typed
 * text inside captchaRequest while the dialog stays open. On success the listener receives the
 * server response, on failure an alert is shown and a new captcha is loaded, and Cancel reports
 * null to the listener.
 */
package com.selrano.portal.views.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.client.ServiceFactory;
import app.model.Link;
import app.model.Record;
import app.model.Response;
import app.net.util.ServiceResponses;

import com.selrano.portal.R;
import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.views.callbacks.CaptchaListener;
import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.util.TextUtils;

public class DialogCaptchaView extends DialogFragment {

    EditText captchaEditText;

    ImageButton refreshButton;

    String title;

    CaptchaListener captchaListener;

    /**
     * Must already be set when the fragment attaches, because onAttach starts a load whose
     * progress dialog is built on this activity, not on the one passed to onAttach.
     */
    BaseActivity activity;

    ImageView captchaImage;

    /**
     * The request sent for verification. CaptchaVerifyTask adds or updates a link in its items on
     * each submit, so this object is changed in place.
     */
    Record captchaRequest;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreateDialog, so the edit text is still null at this point; loadCaptcha
        // checks for that.
        loadCaptcha();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View captchaView = inflater.inflate(R.layout.dialog_captcha, null);

        TextView captionView = (TextView) captchaView.findViewById(R.id.listViewTitle);
        captionView.setText(title);

        captchaImage = (ImageView) captchaView.findViewById(R.id.captchaImg);
        refreshButton = (ImageButton) captchaView.findViewById(R.id.btnRefresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadCaptcha();

            }
        });
        captchaEditText = (EditText) captchaView.findViewById(R.id.catpchaEditText);

        // Build the alert dialog
        this.setCancelable(false);
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(captchaView)
                .setNegativeButton(R.string.captcha_btn_iptal, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // A null response tells the listener that the user cancelled.
                        captchaListener.onCaptchaResult(DialogCaptchaView.this, null);
                    }
                }).setPositiveButton(R.string.captcha_btn_ok, new DialogInterface.OnClickListener() {
                    // Left empty because onStart replaces this button's click listener.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).create();

        // Together with setCancelable on the fragment, this stops Back and outside taps from
        // closing the dialog, so only the buttons can close it.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Replace the positive button's click handling so the dialog stays
        // open until the captcha has been verified
        final AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            // The button exists only after the dialog has been shown, which super.onStart does. A
            // listener set directly on the view bypasses AlertDialog's automatic dismiss.
            Button positiveButton = d.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitCaptcha();
                }
            });
        }
    }

    private void submitCaptcha() {

        String captchaText = captchaEditText.getText().toString();
        // Blank input is rejected locally with a field error, and no request is sent.
        if (TextUtils.isBlank(captchaText)) {
            captchaEditText.setError("Güvenlik Kodu Giriniz!");
            return;
        }

        new CaptchaVerifyTask().execute(captchaText);
    }

    private void loadCaptcha() {
        // Null on the first load from onAttach, before the dialog view exists. On a refresh, the
        // old answer is cleared.
        if (captchaEditText != null)
            captchaEditText.setText("");

        new CaptchaLoadTask().execute();
    }

    public class CaptchaLoadTask extends AsyncTask<Void, Void, Response> {
        private ProgressDialog progressDialog;

        @Override
        protected Response doInBackground(Void... params) {
            Response response = null;
            try {
                ServiceFactory connector = ConnectionHolder.connector;
                // Any exception, including a null connector or session, becomes a null result that
                // onPostExecute reports as a failure.
                response = connector.route(ConnectionHolder.session.captchaRefreshRequest());
            } catch (Exception e) {
                return null;
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(activity);
            this.progressDialog.setMessage("Lütfen bekleyiniz");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();

        }

        @Override
        protected void onPostExecute(Response response) {
            progressDialog.dismiss();

            if (response == null) {
                activity.showAlert("Güvenlik kodu alınamadı!");
            } else {
                try {
                    // The captcha image bytes come from the response header. An exception here,
                    // for example when there is no image view yet, shows the same alert as a null
                    // response.
                    Bitmap bmp = BitmapFactory.decodeByteArray(response.getHeader(), 0, response.getHeader().length);
                    captchaImage.setImageBitmap(bmp);
                } catch (Exception e) {
                    activity.showAlert("Güvenlik kodu alınamadı!");
                }
            }
        }
    }

    public class CaptchaVerifyTask extends AsyncTask<String, Void, Response> {
        private ProgressDialog progressDialog;

        private String captchaText;

        @Override
        protected Response doInBackground(String... params) {
            Response result = null;
            try {
                ServiceFactory connector = ConnectionHolder.connector;
                captchaText = params[0];

                // Reuses the link that findEntry returns for the current user's ID, or adds a new
                // one named with that ID, and then stores the typed text in its href. Repeated
                // submits therefore update that link instead of adding more.
                Link link = ServiceResponses.findEntry(captchaRequest.getItems(), ConnectionHolder.session.getCurrentUser()
                        .getId());
                if (link == null) {
                    link = new Link();
                    link.setName(ConnectionHolder.session.getCurrentUser().getId());
                    captchaRequest.getItems().add(link);
                }
                link.setHref(captchaText);
                result = connector.route(captchaRequest);
            } catch (Exception e) {
                return null;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(activity);
            this.progressDialog.setMessage("Lütfen bekleyiniz");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();

        }

        @Override
        protected void onPostExecute(Response response) {
            progressDialog.dismiss();

            if (response == null) {
                activity.showAlert("Güvenlik kodu doğrulanamadı!");
                loadCaptcha();
            } else {
                try {
                    // The header is read as UTF-8 text and checked for a validation error before
                    // the listener is told.
                    String body = new String(response.getHeader(), "UTF-8");
                    if (ServiceResponses.hasValidationError(body)) {
                        activity.showAlert("Güvenlik kodu doğrulanamadı!");
                        loadCaptcha();
                    } else {
                        // The dialog is not dismissed here; the listener receives the fragment and
                        // decides what to do.
                        captchaListener.onCaptchaResult(DialogCaptchaView.this, response);
                    }
                } catch (Exception e) {
                    activity.showAlert("Güvenlik kodu doğrulanamadı!");
                    // Every failure path shows an alert and loads a new captcha, so the next
                    // attempt uses a new image.
                    loadCaptcha();
                }
            }
        }
    }

}
