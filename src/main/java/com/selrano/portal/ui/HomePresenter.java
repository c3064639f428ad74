package com.selrano.portal.ui;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.util.Collections;

import app.client.LegalDataSource;
import app.client.WebClient;
import app.model.Record;
import app.model.Response;
import app.model.user.UserInfo;
import app.net.util.ServiceResponses;
import app.net.util.errors.AgreementException;
import tr.melvono.db.dvo.TKullanici;

import com.selrano.portal.R;
import com.selrano.portal.presenter.ActivityPresenter;
import com.selrano.portal.views.action.ActionBinding;
import com.selrano.portal.views.action.ActionEvent;
import com.selrano.portal.views.tasks.ConnectionHolder;

/**
 * Presenter of the home screen: signs in when there is no session, keeps the portal session the
 * sign-in returns and asks the portal who is signed in.
 */
public class HomePresenter extends ActivityPresenter<HomeActivity> {

    private static final String TAG = "HomePresenter";

    /** The portal session of the signed-in user (the jsessionid cookie), or null. */
    static String session;
    /** The signed-in user, once the portal has told who it is. */
    static UserInfo user;

    public HomePresenter(HomeActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle restoredState, boolean recreated) {
        super.onCreate(restoredState, recreated);
        showUser();
        if (session == null && !recreated)
            getActivity().startLogin();
    }

    @ActionBinding(ids = R.id.action_login)
    public void login(ActionEvent event) {
        getActivity().startLogin();
    }

    void onLoginResult(String jsessionid) {
        if (jsessionid == null)
            return;
        session = jsessionid;
        user = null;
        new UserInfoTask(getContext().getApplicationContext()).execute(jsessionid);
    }

    private void showUser() {
        getActivity().showUser(user != null ? user.getName() + " " + user.getSurname() : null);
        getActivity().updateUserInfo(user);
    }

    /**
     * Asks the portal, within the signed-in session, for the user's details; a portal that first
     * wants its terms accepted gets them accepted, as at the card login.
     */
    private class UserInfoTask extends AsyncTask<String, Void, TKullanici> {

        private final Context context;
        private Exception error;

        UserInfoTask(Context context) {
            this.context = context;
        }

        @Override
        protected TKullanici doInBackground(String... jsessionid) {
            try {
                ConnectionHolder.initialize(false, context);
                LegalDataSource source = ConnectionHolder.session;
                Record portal = new Record();
                portal.setCategory(Uri.parse(ServiceResponses.fixUrlScheme("login_portal_url", context.getString(R.string.login_portal_url))).getHost());
                WebClient web = new WebClient(portal, Collections.singletonList("JSESSIONID=" + jsessionid[0]),
                        context.getResources().getInteger(R.integer.url_connect_timeout),
                        context.getResources().getInteger(R.integer.url_read_timeout));
                Record info = source.selranoBilgileriRequest();
                try {
                    return source.parseKullanici(web.fetch(info));
                } catch (AgreementException agreement) {
                    Response accepted = web.fetch(source.sozlesmeKabulRequest());
                    return source.parseBooleanResult(accepted) ? source.parseKullanici(web.fetch(info)) : null;
                }
            } catch (Exception e) {
                Log.e(TAG, "user info", e);
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(TKullanici kullanici) {
            if (kullanici != null) {
                user = new UserInfo();
                user.setUser(kullanici);
            }
            if (getActivity() == null || getActivity().isFinishing())
                return;
            showUser();
            if (kullanici == null && error != null)
                getActivity().showMessage(String.valueOf(error.getMessage()), true);
        }
    }
}
