package com.selrano.portal.ui;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

import app.client.LegalDataSource;
import app.client.ServiceLocator;
import app.client.WebClient;
import app.model.Record;
import app.model.Response;
import app.model.user.UserInfo;
import app.net.util.DocumentTypes;
import app.net.util.RandomStringGenerator;
import app.net.util.ServiceResponses;
import app.net.util.errors.AgreementException;
import tr.melvono.db.dvo.TKullanici;

import com.selrano.portal.R;
import com.selrano.portal.presenter.ActivityPresenter;
import com.selrano.portal.views.action.ActionBinding;
import com.selrano.portal.views.action.ActionEvent;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.tasks.UyapTaskManager;

/**
 * Presenter of the home screen: signs in when there is no session, hands the portal session the
 * sign-in returns to the connector, asks the portal who is signed in, keeps that user on the
 * device, then opens the open-files screen (nav id 0) and starts the general update of every
 * court type, the first mirror of the user's units and files.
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
        /** The stored user with the counts of its files, as the alarm receivers load it. */
        private UserInfo stored;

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
                ServiceLocator.getSession(false, context).useSession(web);
                Record info = source.selranoBilgileriRequest();
                TKullanici kullanici;
                try {
                    kullanici = source.parseKullanici(web.fetch(info));
                } catch (AgreementException agreement) {
                    Response accepted = web.fetch(source.sozlesmeKabulRequest());
                    kullanici = source.parseBooleanResult(accepted) ? source.parseKullanici(web.fetch(info)) : null;
                }
                if (kullanici == null)
                    return null;
                try {
                    // the file-history token, as after the card login
                    ServiceLocator.endpoint = null;
                    ServiceLocator.endpoint = source.extractToken(ConnectionHolder.connector.route(source.safahatTokenRequest()));
                } catch (Exception e) {
                    Log.e(TAG, "endpoint", e);
                }
                TKullanici local = localUser(source, kullanici);
                stored = SettingsManager.findUserByName(local.getTC_NO(), SettingsManager.getQueryMode());
                return local;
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
                SettingsManager.currentUser = stored;
                // connected: update requests start at once
                SettingsManager.online = true;
            }
            if (getActivity() == null || getActivity().isFinishing())
                return;
            showUser();
            if (kullanici == null && error != null)
                getActivity().showMessage(String.valueOf(error.getMessage()), true);
            if (kullanici == null)
                return;
            getActivity().openNavItem(0);
            // connected: a request queued meanwhile starts now, before the general update's
            // direct start drops it
            UyapTaskManager.getInstance().flushPendingIntent(getActivity());
            ArrayList<String> yargiTurleri = new ArrayList<String>();
            for (Integer kod : DocumentTypes.categoryNames.keySet())
                yargiTurleri.add("" + kod);
            UyapTaskManager.getInstance().startGenelWithFiles(getActivity(), yargiTurleri);
        }
    }

    /**
     * The portal's user as kept on this device, found by TC number or stored now, as the card
     * login keeps it; the mirrored units and files are stored under its id.
     */
    private static TKullanici localUser(LegalDataSource source, TKullanici portalUser) throws Exception {
        TKullanici local = SettingsManager.findUserByName(portalUser.getTC_NO(), SettingsManager.getQueryMode()).getResult();
        if (local == null) {
            local = new TKullanici();
            local.setKULLANICI_TUR(SettingsManager.getQueryMode());
            local.setSIFRE(new RandomStringGenerator(5).next());
            local.setTC_NO(portalUser.getTC_NO());
            local.setKYT_DRM(DocumentTypes.ToggleCodes.toggleOn);
            local.setAKTIVASYON(DocumentTypes.GroupCodes.groupA);
        }
        if ((Boolean) source.getHandler().syncObject(portalUser, local)[0]) {
            if (local.getKULLANICI_ID_PK() == null)
                SettingsManager.insertEntity(local);
            else
                SettingsManager.updateObject(local);
        }
        return local;
    }
}
