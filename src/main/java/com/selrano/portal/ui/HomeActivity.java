package com.selrano.portal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.selrano.portal.R;

/**
 * The launcher, in front of the home (open files, nav id 0). Without a session it first opens the
 * sign-in, which comes back with the portal session; then it shows who is signed in and opens the
 * open-files screen while the first update mirrors the user's units and files.
 */
public class HomeActivity extends BaseActivity<HomeActivity, HomePresenter> {

    static final int REQUEST_LOGIN = 1;
    /** The sign-in screen (EDevletLoginActivity). */
    static final String LOGIN_ACTIVITY = "com.selrano.portal.ui.EDevletLoginActivity";

    private TextView userNameView;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        userNameView = (TextView) findViewById(R.id.home_user_name);
        statusView = (TextView) findViewById(R.id.home_status);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.homemenu, menu);
        return true;
    }

    /**
     * Opens the sign-in; its result comes back in onActivityResult.
     */
    void startLogin() {
        startActivityForResult(new Intent().setClassName(this, LOGIN_ACTIVITY), REQUEST_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN)
            presenter.onLoginResult(resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    ? data.getData().toString() : null);
    }

    /**
     * Shows the signed-in user's name, or that nobody is signed in.
     */
    void showUser(String name) {
        userNameView.setText(name != null ? name : "");
        statusView.setText(name != null ? R.string.home_signed_in : R.string.home_not_signed_in);
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected int getNavId() {
        return 0;
    }
}
