package com.selrano.portal.ui;

import android.os.Bundle;

import com.selrano.portal.R;
import com.selrano.portal.presenter.ActivityPresenter;
import com.selrano.portal.views.action.ActionBinding;
import com.selrano.portal.views.action.ActionEvent;

/**
 * Presenter of the home screen: signs in when there is no session and keeps the session the
 * sign-in returns.
 */
public class HomePresenter extends ActivityPresenter<HomeActivity> {

    /** The portal session of the signed-in user (the jsessionid cookie), or null. */
    static String session;

    public HomePresenter(HomeActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle restoredState, boolean recreated) {
        super.onCreate(restoredState, recreated);
        if (session == null) {
            getActivity().showUser(null);
            if (!recreated)
                getActivity().startLogin();
        }
    }

    @ActionBinding(ids = R.id.action_login)
    public void login(ActionEvent event) {
        getActivity().startLogin();
    }

    void onLoginResult(String jsessionid) {
        if (jsessionid == null)
            return;
        session = jsessionid;
    }
}
