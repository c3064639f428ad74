package com.selrano.portal.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import app.model.user.UserInfo;
import app.net.util.DocumentTypes;
import tr.melvono.db.dvo.TDosya;

import com.selrano.portal.R;
import com.selrano.portal.iabutils.IabHelper;
import com.selrano.portal.presenter.ActivityPresenter;
import com.selrano.portal.views.action.ActionBinding;
import com.selrano.portal.views.action.ActionEvent;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.undobar.UndoBar;

/**
 * Base of every screen: a toolbar, the navigation drawer, progress and messages, and the screen's
 * presenter, which hosts the screen's actions and follows the activity's life.
 *
 * @param <A> The activity itself
 * @param <P> Its presenter
 */
public abstract class BaseActivity<A extends BaseActivity, P extends ActivityPresenter<A>> extends AppCompatActivity {

    /**
     * The drawer's screens, by nav id: open files (the home), closed files, follow list,
     * operations, hearings, update logs.
     */
    private static final String[] NAV_TARGETS = {
            "com.selrano.portal.ui.AcikDosyalarMenuDosyaTurleriActivity",
            "com.selrano.portal.ui.KapaliDosyalarMenuDosyaTurleriActivity",
            "com.selrano.portal.ui.TakipListesiActivity",
            "com.selrano.portal.ui.IslemlerimActivity",
            "com.selrano.portal.ui.DurusmalarimActivity",
            "com.selrano.portal.ui.GuncellemeLoglariActivity"};

    /** The product whose purchase unlocks the full version. */
    static final String LICENSE_PRODUCT_ID = "selrano_portal_license";

    protected P presenter;
    public DrawerLayout drawerLayout;
    /** The progress of background updates, with a button that cancels them. */
    public UndoBar undoBar;
    private Toolbar actionBarToolbar;
    private ProgressBar toolbarProgress;
    private TextView navUserName;
    private ProgressDialog loadingDialog;

    protected abstract P createPresenter();

    /**
     * The drawer entry of this screen: open files 0, closed files 1, follow list 2, operations 3,
     * hearings 4, update logs/help/login 5, details 8, send document 10.
     */
    protected abstract int getNavId();

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.onAttach((A) this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        presenter.onCreate(savedInstanceState, savedInstanceState != null);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        presenter.onDetach(isFinishing());
        super.onDestroy();
    }

    /**
     * Puts the screen's layout into the shell: toolbar above, drawer at the start edge.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.base_activity);
        ViewGroup content = (ViewGroup) findViewById(R.id.content_frame);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        actionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        toolbarProgress = (ProgressBar) findViewById(R.id.toolbar_progress);
        setSupportActionBar(actionBarToolbar);
        setupNavDrawer();
        undoBar = new UndoBar(findViewById(R.id.undobar), new UndoBar.UndoListener() {
            @Override
            public void onUndo(Parcelable token) {
                showMessage(DocumentTypes.OperationResults.operationMessages[DocumentTypes.OperationResults.resultCancelled], false);
            }
        }, this);
    }

    /**
     * Shows the progress bar of a background update that is starting.
     */
    public void showUndoBar() {
        undoBar.refresh(false, false);
    }

    public Toolbar getActionBarToolbar() {
        return actionBarToolbar;
    }

    private void setupNavDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navUserName = (TextView) findViewById(R.id.nav_user_name);
        updateUserInfo(HomePresenter.user);
        ListView navList = (ListView) findViewById(R.id.nav_list);
        navList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.nav_items)));
        if (getNavId() < NAV_TARGETS.length)
            navList.setItemChecked(getNavId(), true);
        navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                openNavItem(position);
            }
        });
        actionBarToolbar.setNavigationIcon(R.drawable.ic_drawer);
        actionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * Opens the drawer's screen for the nav id; the current screen stays as it is.
     */
    protected void openNavItem(int navId) {
        if (getClass().getName().equals(NAV_TARGETS[navId]))
            return;
        Intent intent = new Intent().setClassName(this, NAV_TARGETS[navId]);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showAlert(getString(R.string.nav_unavailable));
        }
    }

    /**
     * Shows the signed-in user in the drawer's header, on the UI thread; background tasks call it
     * too.
     */
    public void updateUserInfo(final UserInfo userInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (navUserName != null)
                    navUserName.setText(userInfo != null ? userInfo.getName() + " " + userInfo.getSurname() : "");
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        onMenuPrepared(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * A menu item fires the action of the same id that the presenter (or this screen) binds.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (presenter.getOrCreateAction(item.getItemId()).fire())
            return true;
        return super.onOptionsItemSelected(item);
    }

    protected void onMenuPrepared(Menu menu) {
    }

    @ActionBinding(ids = R.id.action_about)
    public void showAbout(ActionEvent event) {
        showAlert(getString(R.string.app_name) + " " + getVersionName(this));
    }

    /**
     * Shown on the UI thread; background tasks call it too.
     */
    public void showAlert(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(BaseActivity.this)
                        .setMessage(message)
                        .setPositiveButton(R.string.okey, null)
                        .show();
            }
        });
    }

    /**
     * A short message; an error stays longer on screen.
     */
    public void showMessage(String message, boolean error) {
        Toast.makeText(this, message, error ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void setProgressVisible(boolean visible) {
        if (toolbarProgress != null)
            toolbarProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A background task has finished with result (an OperationResults code) for the files it
     * worked on: progress and the update bar go away and the result's message is shown, on the UI
     * thread (a failed update reports from its worker thread). Returns false when the screen is
     * closing and takes no more results.
     */
    public boolean onUyapResult(final Integer result, int opType, ArrayList<TDosya> dosyaList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setProgressVisible(false);
                dismissLoading();
                if (undoBar != null)
                    undoBar.hide(false, true);
                String[] messages = DocumentTypes.OperationResults.operationMessages;
                if (!isFinishing() && result != null && result >= 0 && result < messages.length)
                    showMessage(messages[result], !DocumentTypes.OperationResults.resultSuccess.equals(result));
            }
        });
        return !isFinishing();
    }

    /**
     * Lets the user pick a file; the choice comes back to onActivityResult with requestCode.
     */
    public void openFileChooser(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }

    /**
     * Whether the user has bought the full version. Without it the app runs as a trial.
     */
    public boolean hasValidLicense() {
        IabHelper iabHelper = SettingsManager.getIabHelper();
        return iabHelper != null && iabHelper.queryPurchase(LICENSE_PRODUCT_ID) != null;
    }

    /**
     * Tells the user that what was asked needs the full version.
     */
    public void showPurchaseRequired() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.purchase_required_title)
                .setMessage(R.string.purchase_required)
                .setPositiveButton(R.string.okey, null)
                .show();
    }

    /**
     * How many files the follow list may hold: fewer during the trial.
     */
    public int getTakipLimit() {
        return getResources().getInteger(hasValidLicense() ? R.integer.takip_limit_licensed : R.integer.takip_limit_trial);
    }

    /**
     * Whether a network connection is up; if not and showAlert is set, the user is told so when
     * context is a screen.
     */
    public static boolean isNetworkAvailable(boolean showAlert, Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        boolean available = info != null && info.isConnected();
        if (!available && showAlert && context instanceof BaseActivity)
            ((BaseActivity) context).showAlert(context.getString(R.string.network_unavailable));
        return available;
    }

    /**
     * The parameters that identify the app (and, with withUser, the user) to the vendor server.
     */
    public static NameValuePair[] buildRequestParams(UserInfo user, boolean withUser) {
        Context context = com.selrano.portal.BaseDroidApp.context;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("package", context.getPackageName()));
        params.add(new BasicNameValuePair("version", getVersionName(context)));
        params.add(new BasicNameValuePair("sdk", String.valueOf(Build.VERSION.SDK_INT)));
        if (withUser && user != null && user.getUser() != null && user.getUserId() != null)
            params.add(new BasicNameValuePair("user", String.valueOf(user.getUserId())));
        return params.toArray(new NameValuePair[params.size()]);
    }

    private static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
